// Stand-in for Umeng share (com.umeng.socialize, not served): platform login. A login needs the
// platform's app, and no platform app is installed here, so the listener hears that it is
// missing; with the app there, the login still fails, as nothing here can answer for it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_PROFILE = 2;

    private UMShareAPI() {
    }

    public static UMShareAPI get(Activity activity) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String reason = ShareAction.isInstalled(activity, platform) ? "授权失败" : "没有安装应用";
        listener.onError(platform, ACTION_GET_PROFILE, new Throwable(reason));
    }

    /** Removes the app's login with the platform; there is none kept here, so it completes empty. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, null);
    }

    static boolean installed(PackageManager pm, String pkg) {
        try {
            pm.getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
