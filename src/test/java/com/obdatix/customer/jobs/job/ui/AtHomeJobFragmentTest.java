/*
 * Drives the main screen's home feed under Robolectric. Each test boots the app through AppStart
 * and seeds any remote_config or qtsprf preferences first. It then opens MainFragmentActivity
 * through openFeed and lets the looper run until the feed's text is on screen. Checks use
 * JobScreens.shows and findText across all windows, the request paths recorded by
 * AppStart.server(), and the activity starts Robolectric records. The helpers started() and
 * reached() consume those recorded starts, so each start can be seen only once.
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

import android.app.Application;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldara.support.AppStart;
import com.beldara.support.Screens;
import com.google.gson.JsonArray;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.jobs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.util.ReflectionHelpers;

/** The home feed in the main screen, against the stand-in's feed and jobs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1800dp")
public class AtHomeJobFragmentTest {

    /**
     * Builds and fully sets up MainFragmentActivity, then returns its controller only once both
     * the 精品兼职 header and the job 商场周末促销员 are visible, so callers start from a loaded feed;
     * waitFor fails the test if that takes more than about 8 s of polling.
     */
    private static ActivityController<MainFragmentActivity> openFeed() throws Exception {
        // ARouter keeps the first test's Application for navigation() without a context.
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        // Turns on ARouter's logging, so routing problems show in the test output.
        ARouter.openLog();
        ActivityController<MainFragmentActivity> main = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        waitFor("feed", () -> shows("精品兼职") && shows("商场周末促销员"));
        return main;
    }

    @Test
    public void theFeedShowsItsSectionsAndARowOpensItsJob() throws Exception {
        // AppStart.boot returns the Application, whose remote_config preferences are written
        // before openFeed so they are in place while the feed loads.
        Application app = AppStart.boot(true, "token-10001");
        app.getSharedPreferences("remote_config", 0).edit().putString("HomeTTAd", "1").commit();
        openFeed();
        assertTrue(shows("今日精选") && shows("奶茶店店员 18元/时") && shows("日结兼职") && shows("附近兼职"));
        assertFalse("three resource cards at most", shows("更多推荐"));
        // Polled on its own rather than folded into the assert above, so a card that shows up a
        // little after the sections still passes.
        waitFor("quick-earn card", () -> shows("今日次数0/5"));
        Screens.save("home_feed");
        // The reward video's task is fetched; the ad stand-in has no video, so nothing opens.
        Screens.find(R.id.quickEarnVideoFrame).performClick();
        // requests() holds the paths the app has asked for; the wait passes as soon as the task
        // path is among them, whatever the answer was.
        waitFor("video task", () -> AppStart.server().requests().contains("taskCenter/incentive/task/get"));

        // clickRow climbs from the title text to the nearest ancestor with a click listener, so
        // the tap lands on the row and not on a bare TextView.
        clickRow(findText("车展礼仪"));
        // started() waits for the next recorded start; the detail screen must carry partJobId
        // 1005, which is read with a default of 0, so a missing extra fails the compare.
        Intent next = started();
        assertEquals(WorkDetailContainerNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1005L, next.getLongExtra("partJobId", 0));
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilTheEndAndPullingReloads() throws Exception {
        // Held as a reference, so the later title change and its undo act on the same array the
        // server data holds.
        JsonArray jobs = AppStart.server().data().getAsJsonArray("jobs");
        // Adds 30 copies with ids 3001 to 3030, titled 夜班分拣员1 to 夜班分拣员30, so the feed needs more
        // than one page.
        JobScreens.addJobs(3000, "夜班分拣员", 30);
        AppStart.boot(true, "token-10001");
        MainFragmentActivity main = openFeed().get();
        RecyclerView list = main.findViewById(R.id.rv_list);
        assertFalse(shows("没有更多数据了"));
        // The request count taken before scrolling is the baseline for the waits and the assert
        // below.
        int requests = moduleQueries();
        // Scrolling far past the end asks for more; one extra module-list request is taken as page
        // 2 being fetched.
        list.scrollBy(0, 100000);
        waitFor("page 2", () -> moduleQueries() == requests + 1);
        // Page 2 leaves out today's two jobs, which page 1 showed: 36 jobs in all, the last page short.
        waitFor("the last page", () -> {
            // Scrolls again on each poll, because every page that arrives moves the end further
            // down; polling stops once the last copy and the no-more-data footer both show.
            list.scrollBy(0, 100000);
            return shows("夜班分拣员30") && shows("没有更多数据了");
        });
        // The pause gives any late request time to arrive; the module list must still have been
        // asked for exactly once more than the baseline.
        Thread.sleep(300);
        assertEquals(requests + 1, moduleQueries());

        // A changed title on the server makes the reload visible on screen; the last line of the
        // test sets it back for the other tests.
        jobs.get(0).getAsJsonObject().addProperty("title", "商场周末促销员（急招）");
        ((SwipeRefreshLayout.OnRefreshListener) main.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // Scrolls to the top so the first job's row is laid out and shows() can find it.
        list.scrollToPosition(0);
        waitFor("reloaded", () -> shows("商场周末促销员（急招）"));
        // Once the reloaded title shows, the refresh spinner must already be off.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipe_container)).isRefreshing());
        jobs.get(0).getAsJsonObject().addProperty("title", "商场周末促销员");
    }

    @Test
    public void theSortConfigOrdersTheMiddleSections() throws Exception {
        Application app = AppStart.boot(true, "token-10001");
        // Today's section gets 1, resources 2 and perfect jobs 3; the asserts below expect 今日精选
        // above 高薪日结 above the perfect-jobs image.
        app.getSharedPreferences("remote_config", 0).edit().putString("homeResSort", "2")
                .putString("homePerfectSort", "3").putString("homeTodaySort", "1").commit();
        MainFragmentActivity main = openFeed().get();
        RecyclerView list = main.findViewById(R.id.rv_list);
        // A one-slot array lets the lambda store what it finds; the loop keeps the last attached
        // child whose id is R.id.image.
        View[] perfect = new View[1];
        waitFor("perfect jobs", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                perfect[0] = list.getChildAt(i).getId() == R.id.image ? list.getChildAt(i) : perfect[0];
            }
            return perfect[0] != null;
        });
        // top() gives the y on screen, so a smaller value means higher up the list.
        assertTrue(top(findText("今日精选")) < top(findText("高薪日结")));
        assertTrue(top(findText("高薪日结")) < top(perfect[0]));
    }

    @Test
    public void thePopUpsShowOnceADay() throws Exception {
        AppStart.boot(true, "token-10001");
        ActivityController<MainFragmentActivity> first = openFeed();
        // Each launch gets its focus change by hand before its pop-up is awaited.
        first.windowFocusChanged(true);
        waitFor("subsidy pop-up", () -> Screens.find(R.id.iv_image) != null);
        Screens.save("home_subsidy_pop");
        Screens.find(R.id.iv_image).performClick();
        waitFor("subsidy page", () -> reached(com.beldara.subsidy.ui.CashSubsidyActivity.class));
        // The subsidy info came after the category row was drawn; its entry shows all the same.
        waitFor("subsidy category", () -> shows("现金补贴"));
        clickRow(findText("现金补贴"));
        waitFor("subsidy page from its category", () -> reached(com.beldara.subsidy.ui.CashSubsidyActivity.class));
        // The first activity is torn down before the next launch, so each launch checks which
        // pop-up is still due that day.
        first.pause().stop().destroy();

        ActivityController<MainFragmentActivity> second = openFeed();
        second.windowFocusChanged(true);
        // The subsidy pop-up does not come back; the same image view now holds the activity
        // pop-up, whose click opens WorkTagActivity.
        waitFor("activity pop-up", () -> Screens.find(R.id.iv_image) != null);
        Screens.find(R.id.iv_image).performClick();
        Intent next = started();
        assertEquals(WorkTagActivity.class.getName(), next.getComponent().getClassName());
        second.pause().stop().destroy();

        ActivityController<MainFragmentActivity> third = openFeed();
        third.windowFocusChanged(true);
        waitFor("recommended jobs", () -> shows("为你推荐"));
        // By the third launch both pop-ups have been shown, so once the recommended section is up,
        // no image pop-up may be on screen.
        assertNull(Screens.find(R.id.iv_image));
    }

    @Test
    public void aRedPacketCodeKeptFromTheClipboardOffersTheFriendsPacketAndHelps() throws Exception {
        Application app = AppStart.boot(true, "token-10001");
        // The code is stored under redParticipate in qtsprf before the feed opens; the dialog must
        // then name the sharer of RED20002 and the packet's amount.
        app.getSharedPreferences("qtsprf", 0).edit().putString("redParticipate", "RED20002").commit();
        openFeed().windowFocusChanged(true);
        waitFor("help-cash dialog", () -> shows("好友138****0002分享的口令红包") && shows("1.88元"));
        Screens.save("home_help_cash");
        Screens.find(R.id.tv_confirm).performClick();
        waitFor("help-cash page", () -> reached(com.galrarel.customer.signin.ui.HelpMakeCashActivity.class));
        // The first help-cash packet on the server must list exactly one helper, 10001, the user
        // this test booted with.
        assertEquals("[\"10001\"]", AppStart.server().data().getAsJsonArray("helpCashReds").get(0).getAsJsonObject().get("helpers").toString());
        // The kept code is left as an empty string, not removed.
        assertEquals("", app.getSharedPreferences("qtsprf", 0).getString("redParticipate", null));
    }

    /**
     * Polls until Robolectric reports an activity start and returns its intent; each call consumes
     * one recorded start, so starts left over from earlier steps come out first.
     */
    private static Intent started() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("a screen started", () -> (next[0] = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Counts every recorded request to the module-list path, duplicates included.
     */
    private static int moduleQueries() {
        int count = 0;
        for (String path : AppStart.server().requests()) {
            count += path.equals("plate/general/module/list") ? 1 : 0;
        }
        return count;
    }

    private static void clickRow(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * getLocationOnScreen fills the array as [x, y], so index 1 is the view's top edge.
     */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /** The route's screen started, or ARouter said no screen of this program answers to it. */
    /** Whether the screen was started (earlier starts are passed over). */
    private static boolean reached(Class<?> screen) {
        Intent next;
        // Drains the recorded starts in order, skipping those without a component such as implicit
        // intents, and stops at the first match; every start drained here is gone for later
        // checks.
        while ((next = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && screen.getName().equals(next.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }
}
