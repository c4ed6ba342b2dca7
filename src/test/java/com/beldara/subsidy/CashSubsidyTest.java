/*
 * Drives the cash-subsidy page end to end against the backend server, whose per-user subsidy state
 * (day, claimed, balance, browsed, withdrawals) the tests read and edit directly in server.data().
 * The first test browses jobs until the three-job task is done, claims 0.30 and withdraws it. The
 * second seeds a day-2 user, follows the task button in each state and taps withdraw while logged
 * out. browseRow fakes a visit to a job's detail by feeding back a result, and waitUntil polls
 * while idling the main looper so responses can update the views.
 */
package com.beldara.subsidy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beldara.customer.R;
import com.beldara.subsidy.ui.BrowserJobsSubsidyActivity;
import com.beldara.subsidy.ui.CashSubsidyActivity;
import com.beldara.support.AppStart;
import com.google.gson.JsonObject;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.ui.WorkDetailContainerNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendServer;

/** The subsidy page's day: browse three jobs, claim, withdraw; real activities and presenters. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CashSubsidyTest {

    @Test
    public void browseTaskThenClaimThenWithdraw() {
        BackendServer server = AppStart.server();
        Application app = AppStart.boot(true, "token-10001");
        // setup runs create, start and resume, which starts loading the page; its texts are read
        // only after waitUntil sees the button's to-do label.
        ActivityController<CashSubsidyActivity> page = Robolectric.buildActivity(CashSubsidyActivity.class).setup();
        TextView money = page.get().findViewById(R.id.tv_money);
        TextView action = page.get().findViewById(R.id.tv_task_action);
        waitUntil(() -> "去完成".contentEquals(action.getText()));
        assertEquals("0.00", money.getText().toString());
        assertEquals("浏览兼职(0/3)", ((TextView) page.get().findViewById(R.id.tv_today_task)).getText().toString());

        // The task button opens the browse list with the task.
        action.performClick();
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserJobsSubsidyActivity.class.getName(), browse.getComponent().getClassName());
        BrowserJobsSubsidyActivity list = Robolectric.buildActivity(BrowserJobsSubsidyActivity.class, browse).setup().get();
        RecyclerView rows = list.findViewById(com.obdatix.common.R.id.recyclerView);
        // The browse list shows five rows from the server's job list.
        waitUntil(() -> rows.getAdapter().getItemCount() == 5);

        // A row opens the job with the 10 s count-down; leaving early does not count.
        assertEquals(10000L, browseRow(list, rows, 0, 4000));
        assertEquals("浏览满10秒才算完成任务哦", ShadowToast.getTextOfLatestToast());
        // Rows 0 to 2 return with 0 ms left, so each counts, row 0 included despite its early
        // exit; three counted visits complete the 0/3 task.
        for (int row = 0; row < 3; row++) {
            browseRow(list, rows, row, 0);
            assertEquals("今日浏览岗位数+1", ShadowToast.getTextOfLatestToast());
        }
        // With the task done no row carries the count-down any more.
        assertEquals(0L, browseRow(list, rows, 1, 0));
        // This is user 10001's live state on the server; the three ids also land in local storage,
        // comma-joined in browse order.
        JsonObject state = server.data().getAsJsonObject("subsidy").getAsJsonObject("users").getAsJsonObject("10001");
        waitUntil(() -> state.getAsJsonArray("browsed").size() == 3);
        assertEquals("1001,1002,1003", SPUtil.getTodayHasBrowserJobs(app));

        // Back on the page: the allowance can be claimed, and the balance grows.
        page.pause().resume();
        waitUntil(() -> "领取0.30元".contentEquals(action.getText()));
        action.performClick();
        waitUntil(() -> "成功领取0.30元".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing the main looper clock by 1 s runs delayed work that is posted before the
        // balance text changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> "0.30".contentEquals(money.getText()));
        assertEquals("去逛逛", action.getText().toString());

        // Withdrawal: WeChat login needs WeChat, which is not installed here...
        page.get().findViewById(R.id.tv_withdrawal_amount).performClick();
        // Waits until the withdraw dialog is showing with its content inflated, since tv_amount is
        // looked up in it next.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_amount) != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog writes the balance as 0.3, unlike the page's 0.00 format.
        assertEquals("可提余额：0.3元", ((TextView) dialog.findViewById(R.id.tv_amount)).getText().toString());
        ((CheckBox) dialog.findViewById(R.id.cb_wechat)).setChecked(true);
        dialog.findViewById(R.id.tv_withdrawal).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("授权失败"));
        // With WeChat absent, authorization fails and the server records no withdrawal.
        assertEquals(0, state.getAsJsonArray("withdrawals").size());

        // ...a WeChat account kept from an earlier login withdraws the whole balance.
        SPUtil.setWechatAuthOpenId(app, "wx-openid-7");
        // With an openId already stored, the same tap skips the login and withdraws.
        dialog.findViewById(R.id.tv_withdrawal).performClick();
        waitUntil(() -> "提现成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        assertEquals("wx-openid-7", state.getAsJsonArray("withdrawals").get(0).getAsJsonObject().get("openId").getAsString());
        waitUntil(() -> "0.00".contentEquals(money.getText()));
    }

    @Test
    public void taskButtonFollowsTheTaskAndLoggedOutTapsAskForLogin() {
        // The server is shared with the first test in the JVM, so user 10002 is added beside 10001
        // before boot, and the first page load already sees day 2.
        BackendServer server = AppStart.server();
        // User 10002 is on day 2: sign up for a job.
        JsonObject state = new JsonObject();
        state.addProperty("day", 2);
        state.addProperty("claimed", false);
        state.addProperty("balance", 0.3);
        state.add("browsed", new com.google.gson.JsonArray());
        state.add("withdrawals", new com.google.gson.JsonArray());
        server.data().getAsJsonObject("subsidy").getAsJsonObject("users").add("10002", state);
        Application app = AppStart.boot(true, "token-10002");
        ActivityController<CashSubsidyActivity> controller = Robolectric.buildActivity(CashSubsidyActivity.class).setup();
        CashSubsidyActivity page = controller.get();
        TextView action = page.findViewById(R.id.tv_task_action);
        // The day-2 task is to sign up for a job rather than to browse.
        waitUntil(() -> "报名兼职".contentEquals(((TextView) page.findViewById(R.id.tv_today_task)).getText()));
        // The ticker of users who finished scrolls its list on the main thread.
        Thread[] scrolledOn = new Thread[1];
        ((RecyclerView) page.findViewById(R.id.user_recycler_view)).addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                // Only the first callback's thread is kept; the one-element array lets the
                // anonymous listener store it.
                if (scrolledOn[0] == null) {
                    scrolledOn[0] = Thread.currentThread();
                }
            }
        });
        waitUntil(() -> scrolledOn[0] != null);
        // The ticker's scrolling must run on the main looper's thread, not on a background one.
        assertEquals(Looper.getMainLooper().getThread(), scrolledOn[0]);
        action.performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), detail.getComponent().getClassName());
        // On day 2 the button opens the detail of job 1004.
        assertEquals(1004L, detail.getLongExtra("partJobId", 0));

        // Claimed today: the button leads to the home feed.
        state.addProperty("claimed", true);
        // state is the object stored in the server data, so setting claimed above changes what the
        // page reads when it reloads on resume.
        controller.pause().resume();
        waitUntil(() -> "去逛逛".contentEquals(action.getText()));
        action.performClick();
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(com.obdatix.customer.MainFragmentActivity.class.getName(), home.getComponent().getClassName());

        // Logged out, the balance's withdraw button asks for a login instead of the wallet.
        app.getSharedPreferences(com.obdatix.common.util.DBUtil.FILE, 0).edit().remove("token").commit();
        // The token was just removed from the stored user data. Counting requests first means only
        // requests after the tap are checked, and the wallet index must not be among them.
        int asked = server.requests().size();
        page.findViewById(R.id.tv_withdrawal_amount).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(server.requests().subList(asked, server.requests().size()).contains("drinkCenter/wallet/index"));
    }

    /**
     * Taps a row, then comes back from the job's detail with the count-down's time left; the
     * count-down the row gave the detail.
     */
    private static long browseRow(BrowserJobsSubsidyActivity list, RecyclerView rows, int row, long timeLeft) {
        // Measuring and laying out at a fixed 320 × 2000 makes the RecyclerView bind holders,
        // which findViewHolderForAdapterPosition needs to return non-null.
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 2000);
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(row);
        assertNotNull(holder);
        holder.itemView.findViewById(R.id.ll_item).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), detail.getComponent().getClassName());
        long jobId = detail.getLongExtra("partJobId", 0);
        // Returns RESULT_OK with the time left and the job id, as the detail would on leaving.
        shadowOf(list).receiveResult(detail, Activity.RESULT_OK,
                new Intent().putExtra("count_down_time", timeLeft).putExtra("partJobId", jobId));
        // A counted job joins today's list once the server took it.
        waitUntil(() -> timeLeft > 0 || SPUtil.getTodayHasBrowserJobs(list).contains(String.valueOf(jobId)));
        return detail.getLongExtra("count_down_time", 0);
    }

    /**
     * Up to 250 rounds of idle, check and a 20 ms sleep, about 5 s; the final assert fails with a
     * message if the condition is still false.
     */
    private static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
