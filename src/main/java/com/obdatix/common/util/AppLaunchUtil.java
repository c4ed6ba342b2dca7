package com.obdatix.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AppLaunchUtil {

    /** The IMEI as the telephony service gives it, "" without the permission or a modem. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOriginIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The IMEI, or the Android id where the IMEI can't be read. */
    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        String imei = getOriginIMEI(context);
        if (TextUtils.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    /** Keeps the three device ids (IMEI, Android id, OAID) for the requests that send them. */
    @SuppressLint("HardwareIds")
    public static void saveThreeDeviceInfo(Context context) {
        context.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit()
                .putString("imei", getOriginIMEI(context))
                .putString("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                .putString("oaid", getDeviceOaid(context))
                .apply();
    }

    /** The advertising id; no OAID provider is built in, so "". */
    public static String getDeviceOaid(Context context) {
        return "";
    }
}
