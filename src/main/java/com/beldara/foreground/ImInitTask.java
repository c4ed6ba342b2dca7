/*
 * Init task with process value 4 that starts the IM library after privacy consent, either from its
 * init step or from PrivacyInitHelper.
 */
package com.beldara.foreground;

import android.app.Application;

import com.beldara.QtsTinkerApplicationLike;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.message.im.utils.ImUtil;
import com.obdatix.lib.base.init.InitTask;
import com.quanovan.mobile.qtstim.lifecycle.ImActivityLifecycleCallbacks;
import com.tencent.imsdk.session.SessionWrapper;

public class ImInitTask extends InitTask {
    @Override
    protected void init(Application application) {
        checkPrivacyAndInit(application);

    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 4;
    }

    @Override
    public String tag() {
        return "IMInit";
    }

    public static void checkPrivacyAndInit(Application application) {
        if (SPUtil.getPrivacy(application)) {
            // Every process initializes ImUtil, but only the main process also registers the IM
            // activity lifecycle callbacks on the Application held by QtsTinkerApplicationLike.
            if (SessionWrapper.isMainProcess(application)) {
                ImUtil.init(application);
                QtsTinkerApplicationLike.getInstance().registerActivityLifecycleCallbacks(new ImActivityLifecycleCallbacks());
            } else {
                ImUtil.init(application);
            }
        }
    }
}
