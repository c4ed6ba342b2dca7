/*
 * Exercises WorkTagActivity and SubClassPartJobArchiveActivity. WorkTagActivity lists one tag's
 * jobs, given either by a tagId extra or by labelData JSON. SubClassPartJobArchiveActivity shows a
 * classification's second classes as tabs over a ViewPager of job lists. Each test boots the app,
 * builds the activity with its extras, and polls with waitFor until the adapter or tabs reflect
 * the server's jobs. page() and firstJob() reach into the pager's current fragment to read its
 * list.
 */
package com.obdatix.customer.jobs.job.ui;

import static com.obdatix.customer.jobs.job.ui.JobScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.beldara.support.AppStart;
import com.obdatix.customer.jobs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** The tag list and the class archive against the stand-in's jobs. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class JobListsTest {

    @Test
    public void aTagListPagesAndSignsUpFromARow() throws Exception {
        AppStart.boot(true, "token-10001");
        // Adds 20 copies of the eighth job, with ids 2001 to 2020, so tag 11 takes two pages: 21
        // items first, then 27 once the second page arrives.
        JobScreens.addJobs(2000, "夜班分拣员", 20);
        WorkTagActivity activity = Robolectric.buildActivity(WorkTagActivity.class,
                new Intent().putExtra("tagId", "11")).setup().get();
        RecyclerView list = activity.findViewById(R.id.main_list);
        waitFor("first page", () -> "日结兼职".contentEquals(activity.getTitle()) && list.getAdapter() != null
                && list.getAdapter().getItemCount() == 21);
        list.scrollBy(0, 100000);
        waitFor("second page", () -> list.getAdapter().getItemCount() == 27);

        list.scrollToPosition(0);
        // Idles the looper so the scroll back is laid out before the row at position 0 is looked
        // up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("商场周末促销员", ((TextView) row.findViewById(R.id.jianzhi_title)).getText().toString());
        row.findViewById(R.id.tv_sign).performClick();
        Intent[] next = new Intent[1];
        waitFor("sign success", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SignSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        // The same row's button reads 已报名 once the success page has started.
        assertEquals("已报名", ((TextView) row.findViewById(R.id.tv_sign)).getText().toString());
    }

    @Test
    public void labelDataNamesTheTagWhenNoTagIdComes() throws Exception {
        AppStart.boot(true, "token-10001");
        WorkTagActivity activity = Robolectric.buildActivity(WorkTagActivity.class,
                new Intent().putExtra("labelData", "{\"labelId\":\"12\"}")).setup().get();
        RecyclerView list = activity.findViewById(R.id.main_list);
        waitFor("tag 12", () -> "周末兼职".contentEquals(activity.getTitle()) && list.getAdapter() != null);
        // Tag 12's four jobs plus one further adapter item.
        assertEquals(4 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void theArchiveShowsTheSecondClassesAsTabsOfTheirJobs() throws Exception {
        AppStart.boot(true, "token-10001");
        // classificationId 20 with secondClassId 22 selects class 22's tab on opening, and the
        // screen title comes from classificationName.
        SubClassPartJobArchiveActivity activity = Robolectric.buildActivity(SubClassPartJobArchiveActivity.class,
                new Intent().putExtra("classificationId", 20L).putExtra("secondClassId", 22L)
                        .putExtra("classificationName", "线下兼职")).setup().get();
        TabLayout tabs = activity.findViewById(R.id.pager_tabs);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        waitFor("tabs", () -> tabs.getTabCount() == 3);
        assertEquals("线下兼职", activity.getTitle().toString());
        assertEquals("派单分拣", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
        waitFor("class 22's jobs", () -> firstJob(pager).equals("地铁口派发传单"));
        // Class 22 has three jobs, plus one further adapter item.
        assertEquals(3 + 1, page(pager).getAdapter().getItemCount());

        // Moving the pager to its third page must move the selected tab with it.
        pager.setCurrentItem(2);
        waitFor("class 23's jobs", () -> firstJob(pager).equals("奶茶店店员"));
        assertEquals("餐饮服务", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());
    }

    @Test
    public void theArchiveWithoutExtrasCloses() throws Exception {
        AppStart.boot(true, "token-10001");
        // Without the ids the activity finishes and shows the toast 参数错误; idling first lets any
        // posted work run.
        SubClassPartJobArchiveActivity activity = Robolectric.buildActivity(SubClassPartJobArchiveActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.showedToast("参数错误"));
    }

    /** The list of the pager's current page. */
    private static RecyclerView page(ViewPager pager) {
        // Asks the adapter for the current position's item and casts it to a support Fragment; its
        // view is null until created, and so is the result then.
        Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        View view = ((android.support.v4.app.Fragment) page).getView();
        return view == null ? null : view.findViewById(R.id.main_list);
    }

    private static String firstJob(ViewPager pager) {
        RecyclerView list = page(pager);
        // Gives "" rather than null while the page, its layout manager or its first row is
        // missing, so waitFor can keep polling with equals.
        View row = list == null || list.getLayoutManager() == null ? null : list.getLayoutManager().findViewByPosition(0);
        return row == null ? "" : ((TextView) row.findViewById(R.id.jianzhi_title)).getText().toString();
    }
}
