/*
 * Hosts SimplifyOnlineJobFragment in a support FragmentActivity and checks its ListView. The tests
 * cover the first page with its poster row, loading another page on reaching the end, signing up
 * from rows, and the error and empty views. row() brings a position on screen and idles the
 * looper, so the child for that position exists before it is read. The offline test puts the
 * server's jobs array back before it ends.
 */
package com.obdatix.customer.jobs.job.ui;

import static com.obdatix.customer.jobs.job.ui.JobScreens.shows;
import static com.obdatix.customer.jobs.job.ui.JobScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beldara.support.AppStart;
import com.google.gson.JsonArray;
import com.obdatix.customer.jobs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** The plain job list (SimplifyOnlineJobFragment) hosted in a support FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class OnlineJobListFragmentTest {

    private static FragmentActivity host() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, SimplifyOnlineJobFragment.newInstance()).commitNow();
        return activity;
    }

    /**
     * setSelection brings the position on screen, and subtracting the first visible position turns
     * an adapter position into a child index: position 20 with 15 first visible is child 5.
     */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void listsJobsWithThePosterPagesAndSignsUp() throws Exception {
        AppStart.boot(true, "token-10002");
        JobScreens.addJobs(2000, "夜班分拣员", 20);
        FragmentActivity activity = host();
        ListView list = activity.findViewById(R.id.listView);
        // 21 items, with view type 0 at position 2, are what the wait takes as the first page and
        // the poster having arrived.
        waitFor("first page and poster", () -> list.getAdapter() != null && list.getAdapter().getCount() == 21
                && list.getAdapter().getItemViewType(2) == 0);
        assertEquals("超市水果导购", ((TextView) row(list, 1).findViewById(R.id.jianzhi_title)).getText().toString());

        // Bringing position 20 into view asks for the next page, and the count then rises to 29.
        row(list, 20);
        waitFor("second page", () -> list.getAdapter().getCount() == 29);

        // 车展礼仪 needs a complete profile, which user 10002 lacks: the check sends the user to fill it in, the spinner goes.
        row(list, 5).findViewById(R.id.tv_sign).performClick();
        waitFor("profile toast", () -> "请先完善基本信息".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The progress dialog must be closed again once the check has answered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TextView sign = row(list, 0).findViewById(R.id.tv_sign);
        sign.performClick();
        Intent[] next = new Intent[1];
        waitFor("sign success", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SignSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("已报名", sign.getText().toString());
        // The first sign-up on record must be this one, for job 1001 in row 0.
        assertEquals(1001, AppStart.server().data().getAsJsonArray("jobSignUps").get(0).getAsJsonObject().get("partJobId").getAsLong());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsTheErrorViewOfflineAndTheEmptyViewWithoutJobs() throws Exception {
        AppStart.boot(true, "token-10001");
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network the error view shows as soon as the fragment is added, without
        // any waiting.
        shadowOf(manager).setActiveNetworkInfo(null);
        FragmentActivity activity = host();
        assertTrue(shows("加载失败，再试试"));

        JsonArray jobs = AppStart.server().data().getAsJsonArray("jobs");
        // Swaps in an empty jobs array while keeping the original, which is restored at the end.
        AppStart.server().data().add("jobs", new JsonArray());
        shadowOf(manager).setActiveNetworkInfo(online);
        // The retry button reloads; now online, the answer has no jobs, so the empty view and its
        // refresh text show.
        activity.findViewById(R.id.empty_btn).performClick();
        waitFor("empty view", () -> shows("暂无相关兼职") && shows("点击刷新"));
        // The refresh layout holding the list is hidden while the empty view shows.
        assertEquals(View.GONE, activity.findViewById(R.id.swipe_refresh_layout).getVisibility());
        AppStart.server().data().add("jobs", jobs);
    }
}
