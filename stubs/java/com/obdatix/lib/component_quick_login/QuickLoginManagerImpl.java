package com.obdatix.lib.component_quick_login;

import android.app.Activity;
import android.content.Context;

import com.obdatix.lib.component_quick_login.auth.QuickLoginManager;

/**
 * Stand-in for the carrier one-click login SDK, a sign-in service that can't be had here: it
 * reports one-click login as unavailable, so callers fall back to the normal login page.
 */
public class QuickLoginManagerImpl implements QuickLoginManager {

    @Override
    public void preLoginPage(Context context) {
    }

    @Override
    public void startLoginAuthPage(Activity activity, LoginAuthCallback callback) {
        if (callback != null) {
            callback.toNormalLogin(false);
        }
    }

    @Override
    public void finishLoginPage() {
    }

    @Override
    public boolean checkAvailable() {
        return false;
    }

    @Override
    public boolean isStartDraw() {
        return false;
    }
}
