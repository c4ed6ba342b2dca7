/*
 * Init task that overrides lateInit rather than init, so hot-fix setup happens only when the
 * InitTask base calls lateInit, and then only after privacy consent. PrivacyInitHelper also calls
 * checkPrivacyAndInit directly.
 */
package com.beldara.foreground;

import android.app.Application;

import com.obdatix.common.hotfix.HotFixManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.lib.base.init.InitTask;

public class HotFixInitTask extends InitTask {

    @Override
    protected void lateInit(Application application) {
        checkPrivacyAndInit(application);
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    public String tag() {
        return "HotFixInit";
    }

    public static void checkPrivacyAndInit(Application application) {
        if (SPUtil.getPrivacy(application)) {
            HotFixManager.getInstance().init(application);
        }
    }
}
