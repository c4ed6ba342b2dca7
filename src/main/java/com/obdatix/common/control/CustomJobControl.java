package com.obdatix.common.control;

import android.content.Context;

import com.quanovan.mobile.config.RemoteConfig;

/** Whether the server wants new users asked for their job preferences ("showCustomJob" "1"). */
public class CustomJobControl {

    public static boolean isShowCustomJob(Context context) {
        return "1".equals(RemoteConfig.getValue("showCustomJob", "0"));
    }
}
