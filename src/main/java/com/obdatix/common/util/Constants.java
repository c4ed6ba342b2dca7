package com.obdatix.common.util;

/**
 * Fixed values. The hosts are defaults only: RemoteConfig values stored under ApiHost, UserHost
 * and the other keys replace them.
 */
public class Constants {

    /** The install channel, read from the APK by Walle at start. */
    public static String CHANNEL = "";
    /** The channel as Umeng reads it. */
    public static String channel = "";
    /** The platform the app is installed on, sent with job lists. */
    public static final String DOWNLOAD_SOURCE = "ANDROID";

    public static String DEFAULT_HOST = "https://api.beldara.invalid/";
    public static String PERSONAL_HOST = "https://personal.beldara.invalid/";
    public static String UPLOAD_HOST = "https://upload.beldara.invalid/";
    public static String AUTH_HOST = "https://auth.beldara.invalid/";
    public static String QTBAO_HOST = "https://qtbao.beldara.invalid/";
    public static String STATISTICS_HOST = "https://statistics.beldara.invalid/";
    public static String PROMOTION_HOST = "https://promotion.beldara.invalid/";
    public static String TRACK_HOST = "https://track.beldara.invalid/";
    public static String serverUrl = DEFAULT_HOST;
    public static String qtBaoUrl = QTBAO_HOST + "wallet?token=";
}
