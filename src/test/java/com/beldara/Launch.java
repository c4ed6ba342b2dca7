/*
 * Boots the app through AppStart, then prints one line per init task. Each line checks a visible
 * effect of that task, such as a flag, a singleton, a directory or a toast. The test asserts
 * nothing: report only prints "done" or "not done". followScreens then starts the launcher
 * activity and steps through each screen it opens, passing the privacy consent.
 */
package com.beldara;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldara.support.AppStart;
import com.beldara.support.Screens;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.microquation.linkedme.android.LinkedME;
import com.obdatix.common.AppConfig;
import com.obdatix.common.hotfix.HotFixManager;
import com.obdatix.common.http.ExtraCommonParamEntity;
import com.obdatix.common.util.Constants;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.message.im.utils.ImUtil;
import com.obdatix.disciplehttp.HttpClient;
import com.qiyukf.unicorn.api.Unicorn;
import com.qq.e.comm.managers.GDTADManager;
import com.quanovan.qtracker.Tracker;
import com.tencent.bugly.beta.Beta;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * The program's start under Robolectric (README): the host's part (backend stand-in, stored
 * hosts, ARouter cache), then the manifest's Application with its init tasks. -Dconsent=true
 * starts as a user who agreed to the privacy policy earlier, -Dtoken=… as a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        // Any -Dlog value sends Robolectric's log to stdout; without it the log is silenced.
        org.robolectric.shadows.ShadowLog.stream = System.getProperty("log") == null ? null : System.out;
        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        boolean consent = Boolean.getBoolean("consent");
        Application app = AppStart.boot(consent, System.getProperty("token"));
        // Real time, not looper time, so work on background threads can get ahead before the
        // checks.
        Thread.sleep(300);
        System.out.println("== start: consent " + (consent ? "stored" : "not stored")
                + ", backend stand-in " + AppStart.server().baseUrl());
        String gated = consent ? "ran" : "skipped (no consent)";
        report("Application", QtsTinkerApplicationLike.getInstance() == app, "delegate "
                + QtsTinkerApplicationLike.class.getName() + ", channel " + Constants.CHANNEL);
        report("AppConfig + 7 module configs", AppConfig.env != null, "env " + AppConfig.env);
        // Bugly counts as done when its upgrade auto-check has been switched off.
        report("BuglyInitTask", !Beta.autoCheckUpgrade, gated);
        report("DiscipleHttpInitTask", HttpClient.getInstance() != null, "ran");
        report("ThirdServiceInit", ARouter.getInstance().build("/service/foreground").navigation() != null,
                "ARouter routes loaded");
        report("UmengInit", UMConfigure.isInit || UMConfigure.getInitStatus(), gated);
        report("ImInitTask", ImUtil.isInitialized(), consent ? "tried: the IM SDK needs its native library, which the JVM host lacks" : gated);
        report("QtsLogInitTask", new File(app.getFilesDir(), "qts_log").isDirectory(), "ran");
        report("ImageInitTask", Tracker.getInstance() != null, "tracker started");
        ToastUtil2.showShortStr("ToastUtil2 ready");
        // Idling delivers the posted toast, so ShadowToast can see it on the next line.
        shadowOf(Looper.getMainLooper()).idle();
        report("UtilsInit", "ToastUtil2 ready".equals(ShadowToast.getTextOfLatestToast()), "ran");
        report("DeepLinkInitTask", LinkedME.getInstance() != null, gated);
        report("QiyuInit", Unicorn.isInit(), gated);
        report("TtAdInit", TTAdSdk.getConfig() != null, gated);
        report("YlhAdInit", GDTADManager.getInstance().isInitialized(), gated);
        report("HotFixInitTask", HotFixManager.getInstance().isInitialized(), gated);
        report("OtherInfoInit", !ExtraCommonParamEntity.romInfoCold.isEmpty(), gated);
        followScreens(app);
    }

    /**
     * Launches the manifest's launcher activity and follows each screen it starts, saving each
     * to target/screens/; taps only what a user must to go on (privacy consent).
     */
    private static void followScreens(Application app) throws Exception {
        // The manifest's launcher activity, with an explicit component, as start requires.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = start(intent);
        int shot = 0;
        Screens.save(++shot + "-" + current.getClass().getSimpleName());
        // Each round gives 100 ms of looper time. Because step resets on every new screen, the
        // loop ends after 100 rounds, about 10 s of looper time, with no new screen.
        for (int step = 0; step < 100; step++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Looked up on every round, so the consent popup is tapped whenever it shows.
            View agree = Screens.find(com.beldara.customer.R.id.privacy_positive);
            if (agree != null) {
                agree.performClick();
                // The system's part: the permission dialog answers "allow".
                String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                shadowOf(app).grantPermissions(permissions);
                // The result is delivered by hand because Robolectric does not answer permission
                // requests itself. 109 is the request code LoadingActivityTest checks.
                current.onRequestPermissionsResult(109, permissions,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
                Screens.save(++shot + "-after-agree");
            }
            Intent next;
            while ((next = shadowOf(current).getNextStartedActivity()) != null) {
                // Intents without a component cannot be started by class name; continue skips them
                // and keeps draining the queue.
                if (next.getComponent() == null) {
                    continue;
                }
                System.out.println("-> " + next.getComponent().getClassName());
                current = start(next);
                Screens.save(++shot + "-" + current.getClass().getSimpleName());
                // A new screen restarts the idle count.
                step = 0;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; a null one would throw here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup moves the activity through create, start and resume, and the idle then runs what
        // those steps posted.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void report(String task, boolean done, String note) {
        // The task is left-aligned in 30 columns and the status in 8.
        System.out.println(String.format("%-30s %-8s %s", task, done ? "done" : "not done", note));
    }
}
