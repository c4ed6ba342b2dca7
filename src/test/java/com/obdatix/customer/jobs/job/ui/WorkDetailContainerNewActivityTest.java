/*
 * Tests for WorkDetailContainerNewActivity. Each test boots the app with a user token, or with
 * null when logged out, and opens the page through open(intent(id)). It then waits with waitFor
 * until shows finds the expected text. The helper intent puts partJobId as a long, and open
 * returns the Robolectric controller so a test can still send a new intent. routeAskedFor searches
 * ShadowLog for ARouter's message about a path that has no route, which is how a test detects
 * navigation to a page not registered here.
 */
package com.obdatix.customer.jobs.job.ui;

import static com.obdatix.customer.jobs.job.ui.JobScreens.shows;
import static com.obdatix.customer.jobs.job.ui.JobScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldara.support.AppStart;
import com.google.gson.JsonArray;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.backend.BackendServer;

/** The job detail (/jobs/workdetail) and its sign-up, through the real presenters and HttpClient. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WorkDetailContainerNewActivityTest {

    /**
     * Signing up must start the success page, store one record and cut the free places from 5 to
     * 4. A second tap must then be refused with a toast and add no record.
     */
    @Test
    public void signUpShowsSignSuccessAndASecondSignUpIsRefused() throws Exception {
        AppStart.boot(true, "token-10001");
        BackendServer server = AppStart.server();
        WorkDetailContainerNewActivity activity = open(intent(1001)).get();
        waitFor("detail", () -> shows("商场周末促销员") && shows("还剩5个名额") && shows("立即报名"));

        activity.findViewById(R.id.btn_sign).performClick();
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult consumes the recorded start, so the first non-null
        // result is kept in the array for the later checks.
        waitFor("sign success", () -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // The expected request code for the sign-success start is 102.
        assertEquals(102, next[0].requestCode);
        JsonArray signUps = server.data().getAsJsonArray("jobSignUps");
        assertEquals(1, signUps.size());
        // Robolectric only records started intents, so the success page is built by hand from the
        // captured one.
        Robolectric.buildActivity(SignSuccessActivity.class, next[0].intent).setup();
        waitFor("sign success page", () -> shows("报名成功") && shows("电话联系商家"));

        waitFor("refreshed detail", () -> shows("已报名") && shows("还剩4个名额"));
        activity.findViewById(R.id.btn_sign).performClick();
        waitFor("refusal", () -> "你已报名过该兼职".equals(ShadowToast.getTextOfLatestToast()));
        // The size is read again from the same array object, so any extra record stored by the
        // refused tap would show here.
        assertEquals(1, signUps.size());
    }

    @Test
    public void aJobNeedingTheProfileSendsTheUserToTheProfilePage() throws Exception {
        // A different user token. With it, signing up for job 1005 is expected to ask for profile
        // details first.
        AppStart.boot(true, "token-10002");
        // Turning on ARouter's log lets the no-route message for the profile path reach ShadowLog,
        // where routeAskedFor looks for it.
        ARouter.openLog();
        WorkDetailContainerNewActivity activity = open(intent(1005)).get();
        waitFor("detail", () -> shows("车展礼仪"));
        activity.findViewById(R.id.btn_sign).performClick();
        waitFor("profile first", () -> "请先完善基本信息".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("profile page asked for", () -> routeAskedFor("/jobs/register_edit"));
        // A plain text search over the serialized records confirms that no sign-up for job 1005
        // was stored.
        assertFalse(AppStart.server().data().getAsJsonArray("jobSignUps").toString().contains("\"partJobId\":1005"));
    }

    @Test
    public void loggedOutTheSignUpButtonOpensTheLoginStandInAndBackReturns() throws Exception {
        // A null token leaves the user logged out.
        AppStart.boot(true, null);
        WorkDetailContainerNewActivity activity = open(intent(1001)).get();
        waitFor("detail", () -> shows("商场周末促销员"));
        // The request count before the tap marks where the sublist checked at the end begins.
        int asked = AppStart.server().requests().size();
        activity.findViewById(R.id.btn_sign).performClick();
        Intent[] next = new Intent[1];
        waitFor("login", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next[0]).setup().get();
        assertTrue(shows("此处不提供登录"));
        login.onBackPressed();
        assertTrue(login.isFinishing());
        // Leaving the login page by back must report RESULT_CANCELED, and the detail page behind
        // it stays open and unchanged.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertTrue(shows("商场周末促销员") && shows("立即报名") && !activity.isFinishing());
        // Only requests made after the tap are searched, so no validation call may follow a
        // logged-out tap.
        assertFalse(AppStart.server().requests().subList(asked, AppStart.server().requests().size())
                .contains("jobCenter/partJobApply/validate"));
    }

    @Test
    public void anUnknownJobShowsTheServersMessage() throws Exception {
        AppStart.boot(true, "token-10001");
        // No job has id 999, so the page shows the server's error text as a toast and never shows
        // the sign-up button.
        open(intent(999));
        waitFor("error toast", () -> "该兼职不存在或已下线".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shows("立即报名"));
    }

    @Test
    public void withoutNetworkTheRetryButtonLoadsTheJobOnceOnline() throws Exception {
        AppStart.boot(true, "token-10001");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the page has been opened
        // offline.
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        // Setting the active network info to null makes the device look offline to the page.
        shadowOf(manager).setActiveNetworkInfo(null);
        WorkDetailContainerNewActivity activity = open(intent(1002)).get();
        View retry = activity.findViewById(R.id.add_button);
        // The failure view must be visible while the network is missing.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.default_view).getVisibility());
        assertTrue(shows("加载失败，再试试"));

        shadowOf(manager).setActiveNetworkInfo(online);
        // The same retry button, looked up while offline, must load the job once the network is
        // back.
        retry.performClick();
        waitFor("detail", () -> shows("超市水果导购"));
        assertEquals(View.GONE, activity.findViewById(R.id.default_view).getVisibility());
    }

    @Test
    public void backReturnsTheCountDownLeftAndTheJob() throws Exception {
        AppStart.boot(true, "token-10001");
        // The page receives a 10000 ms count-down.
        Intent intent = intent(1003).putExtra("count_down_time", 10000L);
        WorkDetailContainerNewActivity activity = open(intent).get();
        waitFor("count-down", () -> activity.findViewById(R.id.view_count_down).getVisibility() == View.VISIBLE);
        // Idling the main looper for three seconds moves its clock, so about 10000 - 3000 = 7000
        // ms should be left. The bounds above 5000 and up to 7000 allow for tick timing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        long left = shadowOf(activity).getResultIntent().getLongExtra("count_down_time", -1);
        assertTrue("left " + left, left > 5000 && left <= 7000);
        // The result carries the job id back along with the remaining time.
        assertEquals(1003, shadowOf(activity).getResultIntent().getLongExtra("partJobId", 0));
    }

    @Test
    public void aNewIntentForAnotherJobShowsThatJob() throws Exception {
        AppStart.boot(true, "token-10001");
        // The controller is kept so a second intent can be delivered to this same activity.
        ActivityController<WorkDetailContainerNewActivity> controller = open(intent(1001));
        waitFor("first job", () -> shows("商场周末促销员"));
        // newIntent delivers the intent to the live activity, which must then show job 1008 in
        // place of job 1001.
        controller.newIntent(intent(1008));
        waitFor("second job", () -> shows("快递分拣员"));
    }

    /**
     * Returns true at the first log entry that mentions the path in ARouter's no-route text.
     * Entries with a null message are skipped.
     */
    private static boolean routeAskedFor(String path) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains("There is no route match the path [" + path + "]")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The id is put as a long so the page's getLongExtra can read it.
     */
    private static Intent intent(long partJobId) {
        return new Intent(RuntimeEnvironment.getApplication(), WorkDetailContainerNewActivity.class)
                .putExtra("partJobId", partJobId);
    }

    private static ActivityController<WorkDetailContainerNewActivity> open(Intent intent) {
        // setup() takes the activity through to resumed and visible. The controller itself is
        // returned, not only the activity.
        return Robolectric.buildActivity(WorkDetailContainerNewActivity.class, intent).setup();
    }
}
