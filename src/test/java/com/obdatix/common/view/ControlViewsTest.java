/*
 * Drives single views and input controls of the app under Robolectric: each test boots the app
 * with AppStart.boot, builds a bare Activity, creates one view or holder in code or from a built
 * attribute set, then acts on it and checks text, visibility, size, checked state or pixels. Timed
 * views are stepped with the main looper's idleFor, and the underline test draws into a bitmap
 * under native graphics so real pixel colours can be read back. The point-row test builds its task
 * records with the task helper.
 */
package com.obdatix.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldara.support.AppStart;
import com.obdatix.common.R;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.entity.MaxTextLengthFilter;
import com.obdatix.customer.jobs.job.component.CustomJobView;
import com.obdatix.customer.jobs.job.component.FilterScrollView;
import com.obdatix.point.entity.TaskRecordBean;
import com.obdatix.point.view.PointViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Views and input controls as a user sees and works them, in a plain activity of the running app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ControlViewsTest {

    /**
     * Boots the app with the same arguments in every test and builds an Activity taken through its
     * lifecycle by setup().
     */
    private static Activity start() {
        AppStart.boot(true, "token-10001");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void countDownShowsTheRingThenTheFinishText() {
        Activity activity = start();
        CircleCountDownView view = new CircleCountDownView(activity);
        activity.setContentView(view);
        int[] finished = {0};
        view.setCountDownFinishListener(() -> finished[0]++);
        view.start(3000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(view.findViewById(R.id.progressBar).isShown());
        assertFalse(view.findViewById(R.id.tv_finish).isShown());
        // After 1 s of a 3 s countdown the remaining time must lie between 1000 and 2500 ms, a
        // range rather than one exact value.
        assertTrue(view.getCountDownTime() > 1000 && view.getCountDownTime() < 2500);

        // Three more seconds take the 3 s run well past its end, so the finish listener has run
        // and the ring has given way to the finish text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Drawing the finished ring again does not finish it again.
        view.findViewById(R.id.progressBar).draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(1, finished[0]);
        assertEquals(0, view.getCountDownTime());
        assertTrue(view.findViewById(R.id.tv_finish).isShown());
        assertFalse(view.findViewById(R.id.progressBar).isShown());

        // A reset to 0 while a countdown runs stops it for good.
        view.start(5000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // About 4 s of the 5 s run remain here; had start(0) not stopped it, 2 more seconds would
        // leave about 2000 ms, so reading 0 shows the reset held.
        view.start(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, view.getCountDownTime());
        assertTrue(view.findViewById(R.id.tv_finish).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void underlineBandIsPaintedUnderTheLine() {
        Activity activity = start();
        // The underline colour is passed as red through a built attribute set, the way an XML
        // layout would pass it.
        UnderLineBgTextView text = new UnderLineBgTextView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.underlinColor, "#FF0000").build());
        text.setText("一二三");
        text.setTextSize(20);
        text.setTextColor(Color.BLACK);
        // An exact 400 px width with free height, then a layout at that size, so getLayout and
        // getLineBounds have values to read.
        text.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        text.layout(0, 0, 400, text.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(400, text.getHeight(), Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(bitmap));

        Rect line = new Rect();
        text.getLineBounds(0, line);
        int right = (int) text.getLayout().getLineRight(0);
        // One px inside the text's right end, at the line bottom less 2 dp less 1, must be red,
        // and 5 px past the end must not: the band spans the text, not the view. At density 1 a
        // line bottom of 30 gives row 27.
        assertEquals(Color.RED, bitmap.getPixel(right - 1, line.bottom - DensityUtils.dp2px(activity, 2) - 1));
        assertNotEquals(Color.RED, bitmap.getPixel(right + 5, line.bottom - DensityUtils.dp2px(activity, 2) - 1));
    }

    @Test
    public void customJobViewShowsItsTitleAndDefaultIconAndChecks() {
        Activity activity = start();
        CustomJobView view = new CustomJobView(activity, Robolectric.buildAttributeSet()
                .addAttribute(com.obdatix.customer.jobs.R.attr.job_title, "学生").build());
        // Clicks are wired to toggle here, so the test then checks the checked flag and that
        // state_checked appears in the drawable state.
        view.setOnClickListener(v -> view.toggle());
        assertEquals("学生", ((TextView) view.findViewById(com.obdatix.customer.jobs.R.id.title)).getText().toString());
        assertNotNull(((ImageView) view.findViewById(com.obdatix.customer.jobs.R.id.image)).getDrawable());

        view.performClick();
        assertTrue(view.isChecked());
        boolean checkedState = false;
        for (int state : view.getDrawableState()) {
            checkedState |= state == android.R.attr.state_checked;
        }
        assertTrue(checkedState);
    }

    @Test
    public void filterScrollViewStopsAboveTheTopAreaAndScrolls() {
        Activity activity = start();
        FilterScrollView scroll = new FilterScrollView(activity);
        View filters = new View(activity);
        // A 5000 px child is taller than the screen, so the view's height must come from its own
        // cap rather than from the child.
        filters.setMinimumHeight(5000);
        scroll.addView(filters);
        FrameLayout root = new FrameLayout(activity);
        root.addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The cap is screen height less 226 dp less the status bar; e.g. 1920 − 678 (226 dp at
        // density 3) − 72 = 1170 px.
        int cap = DensityUtils.getScreenHeight(activity) - DensityUtils.dp2px(activity, 226) - DensityUtils.getStatusBarHeight(activity);
        assertEquals(cap, scroll.getHeight());
        // Scrolling down must still be possible because the child runs past the capped height.
        assertTrue(scroll.canScrollVertically(1));
    }

    @Test
    public void pointRowSignsATaskAndShowsItDoneWhenRecycled() {
        Activity activity = start();
        List<TaskRecordBean> clicked = new ArrayList<>();
        // The click callback adds each tapped task to the list, so the list keeps the order of the
        // clicks.
        PointViewHolder holder = new PointViewHolder(new FrameLayout(activity), clicked::add);
        TaskRecordBean todo = task(3004, 0, 10, "去完成", "1/3");
        // A record with down 0 and 10 coins must show the coin tip, the plan in parentheses and
        // downMsg as the button text.
        holder.render(todo);
        assertEquals("金币 +10", holder.getTips().getText().toString());
        assertEquals("(1/3)", holder.getSubTitle().getText().toString());
        assertEquals("去完成", holder.getSign().getText().toString());
        holder.getSign().performClick();
        assertEquals(todo, clicked.get(0));

        TaskRecordBean signed = task(3001, 1, 0, "已签到", "");
        // Rendering a record with down 1 into the same holder must hide the tip, keep the button
        // INVISIBLE so its space stays, and show the tick-prefixed done label; a click on the
        // whole row still reports the task.
        holder.render(signed);
        assertEquals(View.GONE, holder.getTips().getVisibility());
        assertEquals(View.INVISIBLE, holder.getSign().getVisibility());
        assertEquals(View.VISIBLE, holder.getSignSuccess().getVisibility());
        assertEquals("✓ 已签到", holder.getSignSuccess().getText().toString());
        holder.itemView.performClick();
        assertEquals(signed, clicked.get(1));
    }

    /**
     * Builds a record with a fixed title and the other fields written from the arguments.
     */
    private static TaskRecordBean task(int type, int down, int coin, String downMsg, String plan) {
        TaskRecordBean bean = new TaskRecordBean();
        bean.title = "每日任务";
        bean.type = type;
        bean.down = down;
        bean.coin = coin;
        bean.downMsg = downMsg;
        bean.plan = plan;
        return bean;
    }

    @Test
    public void maxLengthFilterCutsTheInputAndSaysWhy() {
        Activity activity = start();
        EditText edit = new EditText(activity);
        edit.setFilters(new InputFilter[]{new MaxTextLengthFilter(5)});
        edit.setText("一二三");
        // Three characters plus four would make seven; the filter keeps the first five and toasts
        // the limit, which idle lets show.
        edit.append("四五六七");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("一二三四五", edit.getText().toString());
        assertEquals("最多只能输入5个字", ShadowToast.getTextOfLatestToast());
    }
}
