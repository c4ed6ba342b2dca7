/*
 * Keeps the Pangle SDK from being set up twice: init builds the config from the app id, name and
 * controller only on its first call. get hands back the SDK's manager without checking that init
 * has run.
 */
package com.obdatix.common.util.entity;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

/** Starts the Pangle ad SDK once and hands out its manager. */
public class TTAdManagerHolder {

    private static boolean initialized;

    public static void init(Context context, String appId, String appName, TTCustomController controller) {
        if (initialized) {
            return;
        }
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(appId)
                .appName(appName)
                .customController(controller)
                .build());
        // Set only after TTAdSdk.init returns, so an init that throws can be tried again.
        initialized = true;
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
