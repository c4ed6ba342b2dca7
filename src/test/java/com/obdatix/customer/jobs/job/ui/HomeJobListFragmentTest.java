/*
 * Hosts HomeJobListFragment in a plain support FragmentActivity, built from a HomeTabBean parsed
 * from JSON, and checks what its RecyclerView shows for a tag and what signing up from a card
 * does. host() replaces the activity field on each call, so shadowOf(activity) and next() only see
 * starts from the latest host. titles() and card() read only the rows attached to the list right
 * now, so a job must be laid out to be found.
 */
package com.obdatix.customer.jobs.job.ui;

import static com.obdatix.customer.jobs.job.ui.JobScreens.findText;
import static com.obdatix.customer.jobs.job.ui.JobScreens.shows;
import static com.obdatix.customer.jobs.job.ui.JobScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldara.support.AppStart;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.HomeTabBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** A home tab's job list (HomeJobListFragment) hosted in a support FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "h1200dp")
public class HomeJobListFragmentTest {

    private FragmentActivity activity;

    /**
     * Adds the fragment with commitNow so its views exist when rv_job is looked up; the tab's
     * tagId and defaultTagId come straight from the JSON.
     */
    private RecyclerView host(String tab) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                HomeJobListFragment.newInstance(new Gson().fromJson(tab, HomeTabBean.class))).commitNow();
        return activity.findViewById(R.id.rv_job);
    }

    /** The job cards' titles, in order, once the ad row (no ad here) has gone. */
    private static String titles(RecyclerView list) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.jianzhi_title);
            // Rows without a jianzhi_title add nothing, so the result lists job cards only, each
            // with a trailing comma, for example "A,B,".
            titles.append(title == null ? "" : title.getText() + ",");
        }
        return titles.toString();
    }

    /**
     * Returns the attached row whose title matches exactly, or null while no such row is laid out.
     */
    private static View card(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.jianzhi_title);
            if (text != null && title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void signingUpAsksForTheCompanysProtocolAndOpensTheSuccessPage() throws Exception {
        AppStart.boot(true, "token-10002");
        // For tag 12 with default 11, the list must hold exactly these four jobs, and 没有更多了
        // confirms that nothing further loads.
        RecyclerView list = host("{\"tagId\":12,\"title\":\"周末兼职\",\"defaultTagId\":11}");
        waitFor("tag 12's jobs", () -> titles(list).equals("商场周末促销员,地铁口派发传单,奶茶店店员,车展礼仪,"));
        assertTrue(shows("没有更多了"));

        JsonObject data = AppStart.server().data();
        // Both sizes are read before the click, so the records this sign-up adds can be found by
        // index.
        int agreed = data.getAsJsonArray("protocolAgreements").size();
        int signUps = data.getAsJsonArray("jobSignUps").size();
        TextView sign = card(list, "地铁口派发传单").findViewById(R.id.tv_sign);
        sign.performClick();
        waitFor("protocol sheet", () -> shows("报名即表示同意《青柠广告兼职协议》") && shows("商家将通过你的手机号联系你，请保持电话畅通"));
        findText("确认报名").performClick();
        Intent[] next = new Intent[1];
        // Robolectric records the start instead of launching anything; polling it waits until the
        // sign-up answer has been handled.
        waitFor("sign success", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SignSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("已报名", sign.getText().toString());
        waitFor("protocol agreed", () -> data.getAsJsonArray("protocolAgreements").size() == agreed + 1);
        // The entry at the old size is the one this sign-up added, and it must be for job 1003.
        assertEquals(1003, data.getAsJsonArray("jobSignUps").get(signUps).getAsJsonObject().get("partJobId").getAsLong());
    }

    @Test
    public void aJobWithARushFeeAfterAProtocolJobAsksForPaymentWhichFailsWithoutAPayApp() throws Exception {
        AppStart.boot(true, "token-10001");
        JsonArray agreements = AppStart.server().data().getAsJsonArray("protocolAgreements");
        int agreed = agreements.size();
        RecyclerView list = host("{\"tagId\":11,\"title\":\"日结兼职\",\"defaultTagId\":12}");
        waitFor("tag 11's jobs", () -> card(list, "街头问卷调查员") != null && card(list, "地铁口派发传单") != null);
        // A protocol job first: the same sheet then serves the fee job, with that job's own parts.
        card(list, "地铁口派发传单").findViewById(R.id.tv_sign).performClick();
        waitFor("protocol sheet", () -> shows("报名即表示同意《青柠广告兼职协议》"));
        findText("确认报名").performClick();
        waitFor("sign success", () -> SignSuccessActivity.class.getName().equals(next()));
        waitFor("protocol agreed", () -> agreements.size() == agreed + 1);

        card(list, "街头问卷调查员").findViewById(R.id.tv_sign).performClick();
        // The wait requires the protocol line to be gone, so a sheet still showing the first job's
        // parts fails it.
        waitFor("confirm sheet", () -> shows("确认报名") && !shows("报名即表示同意《青柠广告兼职协议》"));
        findText("确认报名").performClick();
        waitFor("pay sheet", () -> shows("支付 ¥9.9"));
        // The card already reads 已报名 while the pay sheet is up, before any payment.
        assertEquals("已报名", ((TextView) card(list, "街头问卷调查员").findViewById(R.id.tv_sign)).getText().toString());
        findText("立即支付").performClick();
        // Paying fails here with only a toast: no success text, no new screen, and no further
        // protocol agreement follow.
        waitFor("failure toast", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(shows("支付成功，报名已提交"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(agreed + 1, agreements.size());
    }

    /**
     * Returns the class name of the next start recorded on the current host, or null; each call
     * consumes one start.
     */
    private String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void pagesFallsBackToTheDefaultTagAndShowsTheEmptyView() throws Exception {
        AppStart.boot(true, "token-10001");
        JsonObject data = AppStart.server().data();
        // Tags 13 and 14 are added to jobTags, so both exist but start with no jobs.
        for (int tag = 13; tag <= 14; tag++) {
            JsonObject jobTag = new JsonObject();
            jobTag.addProperty("tagId", tag);
            data.getAsJsonArray("jobTags").add(jobTag);
        }
        // 21 jobs under tag 13 alone need two pages; the second page shows as the item count
        // reaching 22.
        for (JsonObject job : JobScreens.addJobs(3000, "仓库理货员", 21)) {
            job.add("tagIds", new Gson().toJsonTree(new int[]{13}));
        }
        RecyclerView paged = host("{\"tagId\":13,\"defaultTagId\":12}");
        waitFor("first page", () -> paged.getAdapter() != null && paged.getAdapter().getItemCount() >= 21);
        paged.scrollToPosition(20);
        waitFor("second page", () -> paged.getAdapter().getItemCount() == 22);
        paged.scrollToPosition(21);
        waitFor("end of the list", () -> titles(paged).endsWith("仓库理货员21,") && shows("没有更多了"));

        // Tag 14 has no jobs, so the list falls back to the jobs of default tag 12.
        RecyclerView fallback = host("{\"tagId\":14,\"defaultTagId\":12}");
        waitFor("tag 12's jobs", () -> titles(fallback).startsWith("商场周末促销员,地铁口派发传单,"));

        // With the default set to the same empty tag there is nothing to fall back to, so the
        // empty view shows.
        host("{\"tagId\":14,\"defaultTagId\":14}");
        waitFor("empty view", () -> shows("暂无相关兼职"));

        // An unknown tag brings the toast 标签不存在, and the list still ends on the empty view.
        host("{\"tagId\":99,\"defaultTagId\":12}");
        waitFor("error", () -> "标签不存在".equals(ShadowToast.getTextOfLatestToast()) && shows("暂无相关兼职"));
    }
}
