/*
 * Reads device identifiers and stores them in the "device_info" preferences, checks for and opens
 * other apps by package name, and places calls. getIMEI and saveThreeDeviceInfo both build on
 * getOriginIMEI. getDeviceOaid returns "" here, so the stored oaid is always empty.
 */
package com.obdatix.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class AppLaunchUtil {

    /** The IMEI as the telephony service gives it, "" without the permission or a modem. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getOriginIMEI(Context context) {
        // A missing phone-state permission surfaces as a SecurityException, which is caught here,
        // so callers get a string and never an exception.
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
            // The Android id is tried only when the IMEI came back empty; it may also be null,
            // which becomes "" below.
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei == null ? "" : imei;
    }

    /** Keeps the three device ids (IMEI, Android id, OAID) for the requests that send them. */
    @SuppressLint("HardwareIds")
    public static void saveThreeDeviceInfo(Context context) {
        // Unlike getIMEI, the imei entry gets no Android id fallback, so it can be stored empty
        // next to a filled androidId.
        context.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit()
                .putString("imei", getOriginIMEI(context))
                .putString("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))
                .putString("oaid", getDeviceOaid(context))
                .apply();
    }

    public static boolean isQQClientInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static void launchQQ(Context context) {
        launch(context, "com.tencent.mobileqq");
    }

    public static void launchWeixin(Context context) {
        launch(context, "com.tencent.mm");
    }

    /** Calls the number (the caller holds CALL_PHONE). */
    @SuppressLint("MissingPermission")
    public static void launchPhone(Context context, String number) {
        // ACTION_CALL places the call at once, without the dialer screen. The number goes into the
        // tel: URI unchanged, and without CALL_PHONE startActivity throws a SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        // NEW_TASK lets callers pass an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that is the only way this check answers false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // The launch intent is null when the package is missing or has no launcher activity; then
        // nothing happens and the caller gets no signal.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** The advertising id; no OAID provider is built in, so "". */
    public static String getDeviceOaid(Context context) {
        return "";
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    /** A request came back 400: the backend refused its signature. */
    public static void warningApiSignFailed() {
        com.obdatix.loglib.AppLogger.e("api sign failed: the backend answered 400");
    }
}
