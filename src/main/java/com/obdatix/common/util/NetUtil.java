/*
 * Answers network questions from system services and interfaces: whether a network is connected,
 * the Wi-Fi MAC address and a local IP address. A missing service or address yields false or "".
 */
package com.obdatix.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetUtil {

    /** True when the device has a connected network. */
    public static boolean isNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Connected means a link is up, not that a server can be reached.
        return info != null && info.isConnected();
    }

    /** The Wi-Fi MAC address as the system reports it, "" when it reports none. */
    public static String getMacAddress(Context context) {
        try {
            // The application context is used for the Wi-Fi service. Newer systems report a fixed
            // placeholder address here instead of the real one.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /** The first non-loopback address of this device, IPv4 only when useIPv4 is set. */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Interfaces and addresses come in the order the system lists them, so with several
            // the first match wins. A null interface list throws inside Collections.list and ends
            // in "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    boolean v4 = address instanceof Inet4Address;
                    if (v4 || !useIPv4) {
                        String host = address.getHostAddress();
                        int scope = host.indexOf('%');
                        // An IPv6 scope suffix is cut off: "fe80::1%wlan0" becomes "fe80::1".
                        return scope < 0 ? host : host.substring(0, scope);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
