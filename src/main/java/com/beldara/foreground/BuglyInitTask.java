/*
 * Init task that reads the Bugly app id from manifest meta-data. Only if the user has accepted the
 * privacy terms does it start Bugly crash reporting, with channel, package and version set and
 * automatic upgrade checks turned off. PrivacyInitHelper also calls checkPrivacyAndInit directly
 * after consent.
 */
package com.beldara.foreground;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.beldara.customer.BuildConfig;
import com.obdatix.common.util.Constants;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.lib.base.init.InitTask;
import com.obdatix.loglib.AppLogger;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class BuglyInitTask extends InitTask {

    /**
     * Filled by init; until then it holds the empty string, which initBugly would pass to
     * Bugly.init.
     */
    private static String buglyId = "";

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    protected void init(Application application) {


        try {
            PackageManager packageManager = application.getPackageManager();
            // A NameNotFoundException is printed and leaves buglyId unchanged, but init still goes
            // on to the privacy check.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            buglyId = StringUtil.getMetaData(applicationInfo.metaData.getString("BUGLY_ID"));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        checkPrivacyAndInit(application);

    }

    @Override
    public String tag() {
        return "BuglyInit";
    }

    public static void checkPrivacyAndInit(Application application) {
        if (SPUtil.getPrivacy(application)) {
            initBugly(application);
        }
    }


    private static void initBugly(Application application) {
        // CHANNEL is set by QtsTinkerApplicationLike while the base context is attached, before
        // onCreate runs the init groups.
        String channelId = Constants.CHANNEL;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(channelId);
        strategy.setAppPackageName(application.getPackageName());
        strategy.setAppVersion(BuildConfig.VERSION_NAME);
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int crashType,
                                                                       String errorType,
                                                                       String errorMessage,
                                                                       String errorStack) {
                // Writes the stack to the app log, then returns the superclass's extra crash data
                // unchanged.
                AppLogger.e(errorStack);
                return super.onCrashHandleStart(crashType, errorType, errorMessage, errorStack);
            }
        });


        // Set before Bugly.init so that the disabled automatic upgrade check applies from the
        // start.
        Beta.autoCheckUpgrade = false;
        Bugly.init(application, buglyId, false, strategy);

    }

}
