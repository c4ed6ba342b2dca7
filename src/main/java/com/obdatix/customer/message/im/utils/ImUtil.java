package com.obdatix.customer.message.im.utils;

import android.app.Application;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMSDKListener;

/** Starts Tencent IM for the app's chat. */
public class ImUtil {

    public static final int SDK_APP_ID = 0;
    private static boolean initialized;

    public static boolean init(Application application) {
        try {
            initialized = V2TIMManager.getInstance().initSDK(application, SDK_APP_ID,
                    new V2TIMSDKConfig(), new V2TIMSDKListener() { });
        } catch (Throwable e) {
            // The SDK's native library is not there on every host.
            Log.w("ImUtil", "IM SDK not started: " + e);
            initialized = false;
        }
        return initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
