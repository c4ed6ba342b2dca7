package com.obdatix.common.control;

import android.content.Context;

import com.quanovan.mobile.config.RemoteConfig;

/** The A/B groups the server hands down through RemoteConfig. */
public class ABTestConfig {

    /** Which module serves the home's job list: "1088" or "1011" (the default). */
    public static String getRecommedJobABTest(Context context) {
        return RemoteConfig.getValue("recommendJobABTest", "1011");
    }
}
