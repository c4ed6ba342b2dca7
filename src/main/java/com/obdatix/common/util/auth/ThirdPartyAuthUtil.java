package com.obdatix.common.util.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.AuthTask;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Logins with WeChat (through Umeng) and Alipay, for withdrawals to those accounts. */
public class ThirdPartyAuthUtil {

    /** What the Alipay login's result message carries: its result map. */
    public static final int ALIPAY_AUTH_FLAG = 2;

    /** Asks WeChat for the user's account (openid, name); the listener hears the answer. */
    public static void weichatAuth(Activity activity, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, listener);
    }

    /** Ends the app's login with the platform. */
    public static void deleteAuth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(activity).deleteOauth(activity, platform, listener);
    }

    /** Logs in to Alipay off the main thread; the handler gets message 2 with the result map. */
    public static void alipayAuth(final Activity activity, final String authInfo, final Handler handler) {
        new Thread(() -> {
            Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
            Message msg = handler.obtainMessage(ALIPAY_AUTH_FLAG, result);
            handler.sendMessage(msg);
        }).start();
    }
}
