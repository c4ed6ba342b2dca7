package com.obdatix.common;

import android.app.Application;

import com.obdatix.lib.base.init.InitTask;
import com.quanovan.mobile.config.RemoteConfig;

/**
 * The app's build values, handed to the common module as the first init task. The constructor
 * stores them, so they are readable before any task runs.
 */
public class AppConfig extends InitTask {

    public static boolean DEBUG;
    public static int versionCode;
    public static String versionName;
    public static String flavor;
    /** "DEV", "TEST" or "PRODUCE". */
    public static String env;
    public static String appKey = "YOUR_APP_KEY";
    public static final String DEFAULT_CITY_CODE = "1";
    public static final String DEFAULT_CITY_NAME = "杭州";

    public AppConfig(boolean debug, int versionCode, String versionName, String flavor, String env) {
        AppConfig.DEBUG = debug;
        AppConfig.versionCode = versionCode;
        AppConfig.versionName = versionName;
        AppConfig.flavor = flavor;
        AppConfig.env = env;
    }

    /** Loads the stored remote settings, which the tasks after this one read. */
    @Override
    protected void init(Application application) {
        RemoteConfig.init(application);
    }

    @Override
    public String tag() {
        return "AppConfig";
    }
}
