/*
 * Drives the help-cash activity against the backend server from AppStart. The tests set up and
 * check each case by reading and editing the server's JSON data, mainly the helpCashBags array and
 * the helpCash withdrawals list. Each test calls start first: it boots the session, rewrites the
 * user's bags and opens the activity into the field page, which every other helper then reads
 * views from. waitFor advances the main looper's clock step by step until a view condition holds,
 * because the server's answers and the page's timers arrive asynchronously. assertReplays compares
 * the server's request count before and after a click, to show that the replay button works from
 * local state alone.
 */
package com.galrarel.customer.signin.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.beldara.support.AppStart;
import com.galrarel.signin.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obdatix.common.commonadapter.CommonAdapter;
import com.obdatix.common.ui.AccountBalanceWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** The help-cash page (/signIn/helpMakeCash) through HelpCashPresenter, SignInApi and the stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class HelpMakeCashActivityTest {

    /**
     * Set only by start, so start must run before any helper that reads views in a test.
     */
    private HelpMakeCashActivity page;

    @Test
    public void opensABagAndShares() throws Exception {
        start("token-10001", 10001, null);
        waitFor("bags", () -> page.findViewById(R.id.red_bag_layout).isShown()
                && "14.80".equals(text(R.id.tv_second_price)) && page.findViewById(R.id.iv_top_success_title).isShown());
        // Bags can only be tapped once fl_first_bag is enabled, so the test waits for that before
        // clicking or the click would be lost.
        waitFor("bags to tap", () -> page.findViewById(R.id.fl_first_bag).isEnabled());
        page.findViewById(R.id.fl_third_bag).performClick();
        // The waiting layout shows at once on the click, before the server has answered.
        assertTrue(page.findViewById(R.id.wait_open_bag_layout).isShown());
        waitFor("opened bag", () -> page.findViewById(R.id.help_process_layout).isShown() && "12.88".equals(text(R.id.tv_current_cash)));
        // The server stores the opened amount as 1288, which the page shows as "12.88"; likewise
        // 1500 shows as "15" further down.
        JsonObject bag = latestBag(10001);
        assertEquals(1288, bag.get("opened").getAsInt());
        assertEquals(10, bag.get("status").getAsInt());
        assertEquals("累计到20元即可提现", text(R.id.tv_withdraw_tips));
        assertEquals("分享助力", text(R.id.tv_button_tips));

        page.findViewById(R.id.cl_middle_button).performClick();
        // The first share choice in the dialog ends in the please-install toast, because no
        // sharing app is installed in Robolectric's package manager.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedOpeningEndsTheWaitOnTheBagTheServerHas() throws Exception {
        start("token-10001", 10001, null);
        waitFor("bags to tap", () -> page.findViewById(R.id.fl_first_bag).isEnabled());
        // Meanwhile a bag was opened elsewhere, so this opening is refused.
        JsonObject other = new JsonObject();
        other.addProperty("redParticipateId", 950);
        other.addProperty("userId", 10001);
        other.addProperty("status", 10);
        other.addProperty("opened", 1500);
        // The expiry is set an hour ahead, so this bag counts as still running.
        other.addProperty("expireAt", System.currentTimeMillis() + 3600_000);
        other.add("assists", new JsonArray());
        AppStart.server().data().getAsJsonArray("helpCashBags").add(other);
        page.findViewById(R.id.fl_first_bag).performClick();
        waitFor("the bag opened elsewhere", () -> "你已有一个进行中的红包".equals(ShadowToast.getTextOfLatestToast())
                && page.findViewById(R.id.help_process_layout).isShown() && "15".equals(text(R.id.tv_current_cash)));
        // The refusal must also end the waiting state.
        assertFalse(page.findViewById(R.id.wait_open_bag_layout).isShown());
    }

    @Test
    public void recordsPageToTheEndAndReloadsKeepOneListOfWithdrawers() throws Exception {
        // User id 0 makes start remove no bags, so user 10002 keeps the bags and assists already
        // in the server data.
        start("token-10002", 0, null);
        // The expected record count is the number of assists on the user's latest bag.
        int total = latestBag(10002).getAsJsonArray("assists").size();
        RecyclerView list = page.getWindow().getDecorView().findViewById(R.id.rv_cash_record);
        CommonAdapter<?> records = (CommonAdapter<?>) list.getAdapter();
        // The first page of records holds 10 entries.
        waitFor("first page", () -> records.getDataCount() == 10);
        ((ViewPager) page.findViewById(R.id.viewpager)).setCurrentItem(1);
        list.scrollToPosition(records.getItemCount() - 1);
        waitFor("all records", () -> records.getDataCount() == total && records.getItemCount() == total);
        ViewFlipper flipper = page.findViewById(R.id.vf_flipper);
        // The flipper's child count is compared after the reload to show that the withdrawer list
        // isn't filled twice.
        int withdrawers = flipper.getChildCount();
        assertTrue(withdrawers > 0);

        page.findViewById(R.id.fl_rule).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_rule)).getText().toString().startsWith("1. 开启红包后"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

        // Back from the balance page: the reload starts from page 1 again, each record once.
        list.scrollToPosition(0);
        // The count of earlier list requests lets the reload be checked to ask exactly once more.
        int loads = requests("activityCenter/fission/red/assist/list");
        // Request code 500 is the code balancePage expects for the balance page, and its result
        // starts the reload from page 1.
        page.onActivityResult(500, Activity.RESULT_OK, null);
        waitFor("reloaded", () -> records.getDataCount() == 10 && requests("activityCenter/fission/red/assist/list") == loads + 1);
        assertEquals(withdrawers, flipper.getChildCount());
        list.scrollToPosition(records.getItemCount() - 1);
        waitFor("all records again", () -> records.getDataCount() == total && records.getItemCount() == total);
    }

    @Test
    public void aCompletedBagWithdrawsOnceThenReplays() throws Exception {
        // Before the page opens, one assist on bag 801 is made through the server's own HTTP
        // endpoint, with the name URL-encoded. The later wait expects this assist to show the bag
        // as full at "20".
        HttpURLConnection assist = (HttpURLConnection) new URL(AppStart.server().baseUrl()
                + "activityCenter/fission/red/assist?redParticipateId=801&name=%E5%B0%BE%E5%8F%B70001").openConnection();
        assertEquals(200, assist.getResponseCode());
        start("token-10002", 0, null);
        waitFor("completed bag", () -> "提现到钱包".equals(text(R.id.tv_button_tips)) && "20".equals(text(R.id.tv_current_cash)));
        // The number of withdrawals before the click; exactly one more is expected afterwards.
        int withdrawals = AppStart.server().data().getAsJsonObject("helpCash").getAsJsonArray("withdrawals").size();
        page.findViewById(R.id.cl_middle_button).performClick();
        // Status 30 is the value the server data takes once this withdrawal has gone through.
        waitFor("withdrawn", () -> latestBag(10002).get("status").getAsInt() == 30);
        IntentForResult balance = balancePage();
        // A second click on the same bag is refused with a toast and adds no withdrawal, as the
        // count check below confirms.
        page.findViewById(R.id.cl_middle_button).performClick();
        waitFor("refused", () -> "红包已提现".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(withdrawals + 1, AppStart.server().data().getAsJsonObject("helpCash").getAsJsonArray("withdrawals").size());

        // Returning RESULT_OK from the balance page moves the page into its withdrawn state, which
        // offers a new attempt and the balance link.
        shadowOf(page).receiveResult(balance.intent, Activity.RESULT_OK, null);
        waitFor("withdrawn page", () -> "再次挑战".equals(text(R.id.tv_button_tips)) && page.findViewById(R.id.tv_open_balance).isShown());
        page.findViewById(R.id.tv_open_balance).performClick();
        balancePage();
        assertReplays();
    }

    /** The balance page was opened: the web screen on the user's wallet address. */
    private IntentForResult balancePage() throws Exception {
        // The one-element array lets the lambda keep the intent it polled.
        // getNextStartedActivityForResult consumes each entry, so the first non-null result has to
        // be saved at once.
        IntentForResult[] next = new IntentForResult[1];
        waitFor("balance page", () -> (next[0] = shadowOf(page).getNextStartedActivityForResult()) != null);
        assertEquals(AccountBalanceWebActivity.class.getName(), next[0].intent.getComponent().getClassName());
        assertEquals(500, next[0].requestCode);
        assertEquals("账户余额", next[0].intent.getStringExtra("title"));
        String url = next[0].intent.getStringExtra("prdUrl");
        // The wallet address carries the token token-10002, so this helper only fits tests that
        // start as that user.
        assertTrue(url, url.startsWith(AppStart.server().baseUrl() + "wallet?token=token-10002&appKey="));
        return next[0];
    }

    @Test
    public void expiredBagsReplay() throws Exception {
        JsonObject expired = new JsonObject();
        expired.addProperty("redParticipateId", 900);
        expired.addProperty("userId", 10001);
        expired.addProperty("status", 10);
        expired.addProperty("opened", 1288);
        // An expireAt of 0 lies in the past, so the bag is expired as soon as the page loads.
        expired.addProperty("expireAt", 0);
        expired.add("assists", new JsonArray());
        start("token-10001", 10001, expired);
        waitFor("expired bag", () -> "重新挑战".equals(text(R.id.tv_button_tips))
                && "未在规定时间内集满20元，红包已过期".equals(text(R.id.tv_time_tips)));
        assertReplays();

        // The server's array holds this very JsonObject (start added it), so editing it changes
        // the stored bag. onRefresh then reloads it as an expired bag with status 20.
        expired.addProperty("status", 20);
        page.onRefresh();
        waitFor("expired withdrawal", () -> "未在规定时间内提现，红包已过期".equals(text(R.id.tv_time_tips))
                && page.findViewById(R.id.help_process_layout).isShown());
        assertReplays();
    }

    /** The middle button brings the bags back, asking the server nothing. */
    private void assertReplays() throws Exception {
        // If the request count is unchanged after the click, the replay asked the server nothing.
        int asked = AppStart.server().requests().size();
        page.findViewById(R.id.cl_middle_button).performClick();
        waitFor("bags again", () -> page.findViewById(R.id.red_bag_layout).isShown() && !page.findViewById(R.id.help_process_layout).isShown());
        assertEquals(asked, AppStart.server().requests().size());
    }

    /** Boots as the user; the user's bags are replaced by the given one (none when null). */
    private void start(String token, long resetUser, JsonObject bag) {
        AppStart.boot(true, token);
        JsonArray bags = AppStart.server().data().getAsJsonArray("helpCashBags");
        // Walking backwards means a removal never skips the next element; a resetUser of 0 skips
        // the loop entirely.
        for (int i = bags.size() - 1; i >= 0 && resetUser != 0; i--) {
            if (bags.get(i).getAsJsonObject().get("userId").getAsLong() == resetUser) {
                bags.remove(i);
            }
        }
        if (bag != null) {
            bags.add(bag);
        }
        // The activity is opened with help_cash_success set to true, and the created instance is
        // kept in page.
        page = Robolectric.buildActivity(HelpMakeCashActivity.class, new Intent().putExtra("help_cash_success", true)).setup().get();
    }

    /**
     * Returns the last matching bag in array order, so bags added later win; null when the user
     * has none.
     */
    private static JsonObject latestBag(long userId) {
        JsonObject latest = null;
        for (com.google.gson.JsonElement bag : AppStart.server().data().getAsJsonArray("helpCashBags")) {
            if (bag.getAsJsonObject().get("userId").getAsLong() == userId) {
                latest = bag.getAsJsonObject();
            }
        }
        return latest;
    }

    /**
     * Counts exact matches of the path in the server's request log.
     */
    private static int requests(String path) {
        return Collections.frequency(AppStart.server().requests(), path);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Lets the main looper run, 40 ms of clock a step, until the condition holds (at most ~16 s of clock). */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is checked once before looping, so a condition that is already true costs
        // no clock time. Each of up to 400 steps sleeps 10 ms of real time for background work and
        // then advances the looper by 40 ms; 400 × 40 ms gives the 16 s limit.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 400 && !met; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            met = condition.getAsBoolean();
        }
        assertTrue("waited for " + what, met);
    }
}
