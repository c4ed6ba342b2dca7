/*
 * Init task that, only after privacy consent, creates the LinkedME singleton and routes incoming
 * deep links to MiddleActivity; PrivacyInitHelper also calls checkPrivacyAndInit directly.
 */
package com.beldara.foreground;

import android.app.Application;

import com.beldara.ui.MiddleActivity;
import com.microquation.linkedme.android.LinkedME;
import com.obdatix.common.util.SPUtil;
import com.obdatix.lib.base.init.InitTask;

public class DeepLinkInitTask extends InitTask {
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
        return 1;
    }

    @Override
    public String tag() {
        return "DeepLinkInit";
    }

    public static void checkPrivacyAndInit(Application application) {
        if (SPUtil.getPrivacy(application)) {
            initLinkedMe(application);
        }
    }


    private static void initLinkedMe(Application application) {
        // 获取单例对象
        LinkedME.getInstance(application);

        // The no-argument getInstance calls rely on the instance made by the application-taking
        // call above, so that call must stay first.
        LinkedME.getInstance().setImmediate(false);
        LinkedME.getInstance().setHandleActivity(MiddleActivity.class.getName());
    }

}
