/*
 * A single test opens SimilarityJobActivity for job 1001 and waits for the similar-jobs list. It
 * then checks that a pull-to-refresh sends exactly one more list request and stops the spinner.
 * Finally, tapping a row must open the job detail with the picked job's id and a remark naming the
 * source job.
 */
package com.obdatix.customer.jobs.job.ui;

import static com.obdatix.customer.jobs.job.ui.JobScreens.findText;
import static com.obdatix.customer.jobs.job.ui.JobScreens.shows;
import static com.obdatix.customer.jobs.job.ui.JobScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.beldara.support.AppStart;
import com.obdatix.customer.jobs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.Collections;

/** Similar jobs (/jobs/similarity_job) through SimilarJobsPresenter and the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SimilarityJobActivityTest {

    @Test
    public void similarJobsShowRefreshAndOpenTheDetail() throws Exception {
        AppStart.boot(true, "token-10001");
        // The id is put as a long (1001L) because getLongExtra returns its default for an int
        // extra.
        SimilarityJobActivity activity = Robolectric.buildActivity(SimilarityJobActivity.class,
                new Intent().putExtra("partJobId", 1001L)).setup().get();
        waitFor("similar jobs", () -> shows("超市水果导购") && shows("车展礼仪") && shows("鲜果超市"));
        assertFalse(shows("地铁口派发传单"));
        // Requests are counted before refreshing so the wait can require exactly one more. For
        // example, a count of 1 must become 2.
        int asked = Collections.frequency(AppStart.server().requests(), "jobCenter/partJob/similar/list");
        activity.onRefresh();
        // The spinner must also stop, which shows that the refresh's reply has been handled and
        // not just sent.
        waitFor("refreshed", () -> Collections.frequency(AppStart.server().requests(), "jobCenter/partJob/similar/list") == asked + 1
                && !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout)).isRefreshing());

        ((View) findText("超市水果导购").getParent()).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.getLongExtra("partJobId", 0));
        // The remark joins "similar:" with the id of the job whose similar list was opened.
        assertEquals("similar:1001", next.getStringExtra("qtsRemark"));
    }

}
