/*
 * Defines the quick-login contract: preparing and opening an authorization page, closing it and
 * reporting availability, plus a callback through which the page sends the user onward.
 */
package com.obdatix.lib.component_quick_login.auth;

import android.app.Activity;
import android.content.Context;

public interface QuickLoginManager {
    void preLoginPage(Context context);

    void startLoginAuthPage(Activity activity,LoginAuthCallback callback);

    void finishLoginPage();

    boolean checkAvailable();

    boolean isStartDraw();

    interface LoginAuthCallback {
        boolean isShowJumpOver();
        void toNormalLogin(boolean isOneKeyLogin);
        void toMain();
        boolean isFirstLogin();
        void onFinish();
    }
}
