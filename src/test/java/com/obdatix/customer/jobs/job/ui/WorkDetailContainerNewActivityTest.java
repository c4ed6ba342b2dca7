package com.obdatix.customer.jobs.job.ui;

import static com.obdatix.customer.jobs.job.ui.JobScreens.shows;
import static com.obdatix.customer.jobs.job.ui.JobScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldara.support.AppStart;
import com.google.gson.JsonArray;
import com.obdatix.customer.jobs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The job detail (/jobs/workdetail) and its sign-up, through the real presenters and HttpClient. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class WorkDetailContainerNewActivityTest {

    @Test
    public void signUpOpensSignSuccessAndASecondSignUpIsRefused() throws Exception {
        AppStart.boot(true, "token-10001");
        BackendServer server = AppStart.server();
        WorkDetailContainerNewActivity activity = open(1001);
        waitFor("detail", () -> shows("商场周末促销员") && shows("还剩5个名额"));

        activity.findViewById(R.id.btn_sign).performClick();
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor("sign success", () -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertEquals(SignSuccessActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(102, next[0].requestCode);
        assertEquals(1001, next[0].intent.getLongExtra("mainPartJobId", 0));
        JsonArray signUps = server.data().getAsJsonArray("jobSignUps");
        assertEquals(1, signUps.size());
        waitFor("refreshed detail", () -> shows("已报名") && shows("还剩4个名额"));

        activity.findViewById(R.id.btn_sign).performClick();
        waitFor("refusal", () -> "你已报名过该兼职".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, signUps.size());
    }

    private static WorkDetailContainerNewActivity open(long partJobId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), WorkDetailContainerNewActivity.class);
        intent.putExtra("partJobId", partJobId);
        return Robolectric.buildActivity(WorkDetailContainerNewActivity.class, intent).setup().get();
    }
}
