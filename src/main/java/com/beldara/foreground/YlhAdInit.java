/*
 * Initializes the ad SDK manager with an app id read from manifest metadata, but only once the
 * stored privacy flag is set. doInit only delegates to the static checkPrivacyAndInit, which can
 * also be called directly with any Context.
 */
package com.beldara.foreground;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qq.e.comm.managers.GDTADManager;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.lib.base.init.InitTask;

/**
 * 广点通相关<br/>
 * 依赖隐私弹窗<br/>
 */
public class YlhAdInit extends InitTask {

    @Override
    public String tag() {
        return "YlhAdInit";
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
    protected void doInit(Application application) {
        checkPrivacyAndInit(application);
    }

    public static void checkPrivacyAndInit(Context context) {

        boolean isPrivacy = SPUtil.getPrivacy(context);

        //如果用户未同意隐私政策，则不初始化
        if (!isPrivacy) {
            return;
        }

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing metadata skips initialization without a message, and any exception from the
            // lookup or the SDK call is caught and printed.
            if (applicationInfo.metaData != null) {
                String ylhAppId = StringUtil.getMetaData(applicationInfo.metaData.getString("QTS_YLH_AD_APP_ID"));
                GDTADManager.getInstance().initWith(context, ylhAppId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
