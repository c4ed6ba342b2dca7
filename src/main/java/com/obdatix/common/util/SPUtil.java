package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.entity.CustomJobResp;

/** The app's stored settings, in one preferences file. */
public class SPUtil {

    public static final String FILE = "qts_common_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getPrivacy(Context context) {
        return sp(context).getBoolean("privacy", false);
    }

    public static void setPrivacy(Context context, boolean agreed) {
        sp(context).edit().putBoolean("privacy", agreed).apply();
    }

    /** "DEV", "TEST" or "PRODUCE" (the default). */
    public static String getEnv(Context context) {
        return sp(context).getString("env", "PRODUCE");
    }

    public static void setEnv(Context context, String env) {
        sp(context).edit().putString("env", env).apply();
    }

    public static String getStartPosition(Context context) {
        return sp(context).getString("startPosition", "");
    }

    public static void setStartPosition(Context context, String startPosition) {
        sp(context).edit().putString("startPosition", startPosition).apply();
    }

    /** The last known longitude as stored, "" when none is known. */
    public static String getLongitude(Context context) {
        return sp(context).getString("longitude", "");
    }

    public static String getLatitude(Context context) {
        return sp(context).getString("latitude", "");
    }

    /** The custom job answers kept on this device; empty answers when none are kept. */
    public static CustomJobResp getCustomJobInfo(Context context) {
        CustomJobResp info = JSON.parseObject(sp(context).getString("customJobInfo", null), CustomJobResp.class);
        return info == null ? new CustomJobResp() : info;
    }

    public static void setCustomJobInfo(Context context, CustomJobResp info) {
        sp(context).edit().putString("customJobInfo", JSON.toJSONString(info)).apply();
    }

    /** Whether the sign-success page offered its job today. */
    public static boolean getTodayHasShowSignSuccessRecommendDialog(Context context) {
        return today().equals(sp(context).getString("signSuccessRecommendDay", ""));
    }

    public static void setTodayHasShowSignSuccessRecommendDialog(Context context) {
        sp(context).edit().putString("signSuccessRecommendDay", today()).apply();
    }

    /** The city of the last known location, 0 when none is known. */
    public static int getLocationCityId(Context context) {
        return sp(context).getInt("locationCityId", 0);
    }

    public static String getCuid(Context context) {
        return sp(context).getString("cuid", "");
    }

    /** Whether the home recommended jobs for the custom job answers. */
    public static boolean isRecommendJobShowed(Context context) {
        return sp(context).getBoolean("recommendJobShowed", false);
    }

    public static void setRecommendJobShowed(Context context, boolean showed) {
        sp(context).edit().putBoolean("recommendJobShowed", showed).apply();
    }

    /** Whether the home showed the cash subsidy pop-up today. */
    public static boolean getTodayHasShowSubsidyDialog(Context context) {
        return today().equals(sp(context).getString("subsidyDialogDay", ""));
    }

    public static void setTodayHasShowSubsidyDialog(Context context) {
        sp(context).edit().putString("subsidyDialogDay", today()).apply();
    }

    /** A value the home's pop-ups keep (such as the day one was shown). */
    public static String getStringPopupValue(Context context, String key, String defaultValue) {
        return sp(context).getString("popup_" + key, defaultValue);
    }

    public static void setStringPopupValue(Context context, String key, String value) {
        sp(context).edit().putString("popup_" + key, value).apply();
    }

    /** A string kept in another preferences file. */
    public static String getString(Context context, String key, String defaultValue, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void put(Context context, String key, String value, String file) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }

    /** A value the custom job pop-ups keep (such as "lastPopupDate"). */
    public static String getCustomShowValue(Context context, String key, String defaultValue) {
        return sp(context).getString("customShow_" + key, defaultValue);
    }

    /** The city the user picked or was located in; "" when none. */
    public static String getLocationCity(Context context) {
        return sp(context).getString("locationCity", "");
    }

    /** Whether the home page still shows the company-pay notice. */
    public static void setCompanyPayNotify(Context context, boolean notify) {
        sp(context).edit().putBoolean("companyPayNotify", notify).apply();
    }

    /** The WeChat openid withdrawals go to; "" before a WeChat login. */
    public static String getWechatAuthOpenId(Context context) {
        return sp(context).getString("wechatAuthOpenId", "");
    }

    /** The ids of the jobs browsed today for the subsidy task; a new day starts empty. */
    public static String getTodayHasBrowserJobs(Context context) {
        return sp(context).getString("browserJobs_" + today(), "");
    }

    public static void setTodayHasBrowserJobs(Context context, String ids) {
        sp(context).edit().putString("browserJobs_" + today(), ids).apply();
    }

    public static void setWechatAuthOpenId(Context context, String openId) {
        sp(context).edit().putString("wechatAuthOpenId", openId).apply();
    }

    /** The Alipay user id of the account withdrawals go to; "" before an Alipay login. */
    public static String getAlipayAuthOpenId(Context context) {
        return sp(context).getString("alipayAuthOpenId", "");
    }

    public static void setAlipayAuthOpenId(Context context, String userId) {
        sp(context).edit().putString("alipayAuthOpenId", userId).apply();
    }
}
