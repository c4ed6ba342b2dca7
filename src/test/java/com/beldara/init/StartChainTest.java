/*
 * Checks the app's start chain under Robolectric in three ways. First, a start without consent
 * runs only the ungated tasks until consent is given. Second, an InitGroup runs its tasks' hooks
 * in phase order. Third, MainInit and SecondaryInit start their tasks in a fixed order. The first
 * test boots through AppStart and checks against the BackendServer it starts, polling that server
 * while idling the main looper. The group tests pass Runnable::run, which runs each handed-off
 * Runnable at once on the calling thread, so the recorded order is deterministic.
 */
package com.beldara.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.beldara.QtsTinkerApplicationLike;
import com.beldara.foreground.ImageInitTask;
import com.beldara.support.AppStart;
import com.google.gson.JsonObject;
import com.microquation.linkedme.android.LinkedME;
import com.obdatix.common.AppConfig;
import com.obdatix.common.hotfix.HotFixManager;
import com.obdatix.common.util.Constants;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.lib.base.init.InitExecutor;
import com.obdatix.lib.base.init.InitGroup;
import com.obdatix.lib.base.init.InitTask;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.qiyukf.unicorn.api.Unicorn;
import com.quanovan.qtracker.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartChainTest {

    /** One start without consent and logged out, as a new user's first start. */
    @Test
    public void startWithoutConsentRunsUngatedTasksAndConsentRunsTheRest() {
        // AppStart keeps one server per JVM, and boot writes its base URL into the stored hosts,
        // so the app's requests during the start reach this instance.
        BackendServer server = AppStart.server();
        // With no consent and a null token, the privacy flag is stored as false and the user file
        // holds no token.
        Application app = AppStart.boot(false, null);
        assertTrue(QtsTinkerApplicationLike.getInstance() == app);
        assertEquals("PRODUCE", AppConfig.env);
        assertEquals("999", Constants.CHANNEL);
        assertNotNull(HttpClient.getInstance());
        assertNotNull(Tracker.getInstance());
        // Unicorn and the hot-fix manager come up only through the consent step below, while the
        // HTTP client and tracker above already exist without it.
        assertFalse(Unicorn.isInit());
        assertFalse(HotFixManager.getInstance().isInitialized());

        // ThirdServiceInit's custom navigation runs without consent; logged out, the server asks
        // for a login and the user is told so.
        RouteNavigator.newInstance("QTSThird").navigation();
        // waitForRequest keeps idling for about a second after the request is seen, so the toast
        // posted from the server's login answer is shown before it is read.
        waitForRequest(server, "taskThird/taskList/get/jumpUrl");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

        // ImageInitTask's ForegroundTracker listener sends the foreground event (type 3).
        int before = server.events.size();
        // The shared server may already hold events from earlier, so only events after the count
        // taken just above are searched for type 3.
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(ImageInitTask.inForeground);
        assertTrue(waitForEvent(server, before, 3));

        SPUtil.setPrivacy(app, true);
        // Consent is stored first, then the consent-gated tasks run; after that Unicorn, the
        // hot-fix manager and LinkedME's handle activity are set.
        PrivacyInitHelper.initAfterAgreePrivacy(app);
        assertTrue(Unicorn.isInit());
        assertTrue(HotFixManager.getInstance().isInitialized());
        assertEquals("com.beldara.ui.MiddleActivity", LinkedME.getInstance().getHandleActivity());
    }

    @Test
    public void groupRunsHooksInPhaseOrderAndDefersPermissionTasks() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<>();
        InitGroup group = new InitGroup(Runnable::run, false) {
            @Override
            protected void addTasks(Application application) {
                add(new Recorder("a", false, calls));
                add(new Recorder("p", true, calls));
                add(new Recorder("b", false, calls));
            }
        };
        // Ungated tasks a and b each run init then doInit in add order, then every lateInit, then
        // every doSecondaryInit; p needs a permission and is left out here.
        group.initOnApplicationCreate(app);
        assertEquals(List.of("a.init", "a.doInit", "b.init", "b.doInit", "a.late", "b.late",
                "a.secondary", "b.secondary"), calls);
        calls.clear();
        // The permission-gated task gets all four hooks in the same phase order once the
        // permission is granted.
        group.initOnPermissionGranted(app);
        assertEquals(List.of("p.init", "p.doInit", "p.late", "p.secondary"), calls);
    }

    @Test
    public void groupsAddTheirTasksInTheOrderTheAppStartsThem() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> tags = new ArrayList<>();
        // Each group records the tag of every task as it starts; the main group runs before the
        // secondary one.
        new MainInit(Runnable::run) {
            @Override
            protected void onTaskStart(InitTask task) {
                tags.add(task.tag());
            }
        }.initOnApplicationCreate(app);
        new SecondaryInit(Runnable::run) {
            @Override
            protected void onTaskStart(InitTask task) {
                tags.add(task.tag());
            }
        }.initOnApplicationCreate(app);
        // QiYuInit is expected twice, so two task starts carry that tag across the two groups.
        assertEquals(List.of("AppConfig", "CoreConfig", "MeConfig", "MessageConfig", "FeaturedConfig",
                "JobConfig", "TaskConstants", "SignInConfig", "BuglyInit", "DiscipleHttpInit",
                "ThirdServiceAsyncInit", "UMInit", "IMInit", "QtsLogInit", "ImageInit", "UtilsInit",
                "DeepLinkInit", "QiYuInit", "TTAdInit", "YlhAdInit", "HotFixInit",
                "QiYuInit", "OtherInfoInit"), tags);
    }

    /**
     * Scans events from index from for one whose eventType equals type, for up to 5 s of wall
     * time. It idles the main looper between scans, and returns false on timeout so the caller
     * asserts.
     */
    static boolean waitForEvent(BackendServer server, int from, int type) {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            // The read holds the list's lock, since the subList view would fail if the server
            // appended an event during the scan.
            synchronized (server.events) {
                for (JsonObject event : server.events.subList(from, server.events.size())) {
                    if (event.get("eventType").getAsInt() == type) {
                        return true;
                    }
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    /**
     * Idles until path is among the server's requests or 5 s pass, and fails if it never came. It
     * then idles 100 more times with 10 ms pauses, about 1 s, so the response reaches the main
     * thread.
     */
    static void waitForRequest(BackendServer server, String path) {
        long deadline = System.currentTimeMillis() + 5000;
        while (!server.requests().contains(path) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests().contains(path));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Appends "name.hook" to the shared list on each of its four hooks. needPermission returns the
     * constructor flag, which decides whether a group runs the task on application create or on
     * permission granted.
     */
    static final class Recorder extends InitTask {
        private final String name;
        private final boolean permission;
        private final List<String> calls;

        Recorder(String name, boolean permission, List<String> calls) {
            this.name = name;
            this.permission = permission;
            this.calls = calls;
        }

        @Override
        public boolean needPermission() {
            return permission;
        }

        @Override
        protected void init(Application application) {
            calls.add(name + ".init");
        }

        @Override
        protected void doInit(Application application) {
            calls.add(name + ".doInit");
        }

        @Override
        protected void lateInit(Application application) {
            calls.add(name + ".late");
        }

        @Override
        protected void doSecondaryInit(Application application) {
            calls.add(name + ".secondary");
        }
    }
}
