/*
 * Tests for SignSuccessActivity. Each test boots the app with a user token through AppStart.boot,
 * then opens the page with the intent that JobScreens.signUp builds for a job id. Because the page
 * fills in over time, every check waits with waitFor until shows finds the expected text. Backend
 * records and requests are read through AppStart.server(), and the assertions cover the contact
 * popup, the recommended-job list, the offer made on back press, and a question list that comes
 * back as JSON null.
 */
package com.obdatix.customer.jobs.job.ui;

import static com.obdatix.customer.jobs.job.ui.JobScreens.findText;
import static com.obdatix.customer.jobs.job.ui.JobScreens.shows;
import static com.obdatix.customer.jobs.job.ui.JobScreens.signUp;
import static com.obdatix.customer.jobs.job.ui.JobScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.PopupWindow;

import com.beldara.support.AppStart;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.obdatix.customer.jobs.R;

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

/** The sign-success page (/jobs/sign_success) after a real sign-up, with JobApplyPresenter. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SignSuccessActivityTest {

    /**
     * The test copies the QQ number from the contact popup, then signs up from the recommended
     * list. Both steps act on the same page instance, so the second sign-up's intent is read from
     * that page's shadow.
     */
    @Test
    public void contactBarCopiesTheNumberAndRecommendedJobsCanBeSignedUpFor() throws Exception {
        AppStart.boot(true, "token-10001");
        BackendServer server = AppStart.server();
        // Robolectric's setup() runs the activity through create, start, resume and visible before
        // the test continues.
        SignSuccessActivity page = Robolectric.buildActivity(SignSuccessActivity.class, signUp(1002)).setup().get();
        waitFor("page", () -> shows("复制QQ号：123456789") && shows("请添加商家QQ，主动联系商家"));

        // The contact bar is expected to be the most recently shown popup on the application
        // shadow, so no view lookup is needed to reach it.
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(bar.isShowing());
        bar.getContentView().findViewById(R.id.tv_contact).performClick();
        // Idling the main looper runs any work the click posted, such as the clipboard write, the
        // toast and the dismissal, before those effects are asserted.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold only the digits and not the label text shown beside them.
        assertEquals("123456789", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制，请打开QQ联系商家", ShadowToast.getTextOfLatestToast());
        assertFalse(bar.isShowing());
        JsonArray signUps = server.data().getAsJsonArray("jobSignUps");
        // The newest stored sign-up is the last array element, and it must belong to job 1002.
        JsonObject signUp = signUps.get(signUps.size() - 1).getAsJsonObject();
        assertEquals(1002, signUp.get("partJobId").getAsLong());
        // The same record object is re-read on each poll, so the wait ends once its contacted flag
        // turns true.
        waitFor("contact recorded", () -> signUp.get("contacted").getAsBoolean());

        waitFor("recommended jobs", () -> shows("商场周末促销员") && shows("车展礼仪"));
        // findText returns the title view. Its grandparent is taken as the list row so that the
        // tv_sign button belonging to that row can be found.
        android.view.View row = (android.view.View) findText("商场周末促销员").getParent().getParent();
        row.findViewById(R.id.tv_sign).performClick();
        // A one-element array lets the lambda keep the intent it polled, because a lambda can only
        // capture effectively final locals. getNextStartedActivity consumes the intent, so it must
        // be saved on the first non-null read.
        Intent[] next = new Intent[1];
        waitFor("second sign-up", () -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        // With 0 as the default, a missing extra fails the check instead of matching by chance.
        assertEquals(1001, next[0].getLongExtra("mainPartJobId", 0));
        assertEquals("已报名", ((android.widget.TextView) row.findViewById(R.id.tv_sign)).getText().toString());
    }

    @Test
    public void leavingOffersTheOpenJobWithMostPlacesOncePerDay() throws Exception {
        // Job 1004's page offers a phone contact, so the first tap on the contact bar asks for a
        // permission.
        AppStart.boot(true, "token-10001");
        SignSuccessActivity page = Robolectric.buildActivity(SignSuccessActivity.class, signUp(1004)).setup().get();
        waitFor("page", () -> shows("电话联系商家"));
        // The first call asks for the call permission (no rationale is due yet).
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_contact).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // Pressing back here shows an offer for another open job instead of closing the page.
        page.onBackPressed();
        waitFor("offer", () -> shows("地铁口派发传单  100元/天") && shows("还剩10个名额，去看看"));
        findText("查看详情").performClick();
        // The intent is read without waiting, so the tap on the details link must start the detail
        // page synchronously.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1003, next.getLongExtra("partJobId", 0));
        assertTrue(page.isFinishing());

        // A second page is built from the same intent in the same run. Its back press finishes the
        // page at once with no offer, which is the once-per-day rule the test name describes.
        SignSuccessActivity again = Robolectric.buildActivity(SignSuccessActivity.class, page.getIntent()).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void aChoiceListAnsweredWithoutDataDoesNotCrashThePage() throws Exception {
        List<Throwable> crashes = new ArrayList<>();
        // The handler collects exceptions thrown on any thread, so a crash in a background
        // callback is recorded instead of being lost.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        AppStart.boot(true, "token-10001");
        BackendServer server = AppStart.server();
        // The eighth stored job (index 7) gets questions set to JSON null before the page asks the
        // backend for them.
        server.data().getAsJsonArray("jobs").get(7).getAsJsonObject().add("questions", JsonNull.INSTANCE);
        Robolectric.buildActivity(SignSuccessActivity.class, signUp(1008)).setup();
        // The test waits until the question-list request has actually been sent, so the null
        // answer exists before the page's handling of it is judged.
        waitFor("page", () -> shows("报名成功") && server.requests().contains("jobCenter/partJobApply/problem/list"));
        // Advancing the main looper by one second runs every task due in that time, giving the
        // reply's callbacks a chance to run and crash.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Comparing against an empty list makes a failure print the collected throwables.
        assertEquals(new ArrayList<>(), crashes);
    }
}
