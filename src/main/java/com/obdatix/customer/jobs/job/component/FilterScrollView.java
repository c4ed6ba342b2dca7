/*
 * A ScrollView whose height is capped at the screen height minus 226dp and the status bar,
 * recomputed on each measure pass. Each constructor casts its Context to Activity to reach the
 * default display, so it must be inflated with an Activity context or the cast throws
 * ClassCastException.
 */
package com.obdatix.customer.jobs.job.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ScrollView;

import com.obdatix.common.util.DensityUtils;

public class FilterScrollView extends ScrollView {
    private Context context;
    private Display display;
    private DisplayMetrics metrics;

    public FilterScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        metrics = new DisplayMetrics();
    }

    public FilterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        metrics = new DisplayMetrics();
    }

    public FilterScrollView(Context context) {
        super(context);
        this.context = context;
        display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        metrics = new DisplayMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // With AT_MOST, content shorter than the cap keeps its own height; for example, a
            // 1920px screen at density 3 with a 72px status bar gives 1920 − 678 − 72 = 1170px.
            display.getMetrics(metrics);
            // 限制最大高度为屏幕高度减去顶部区域和状态栏
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(metrics.heightPixels - DensityUtils.dp2px(context, 226) - DensityUtils
                    .getStatusBarHeight(context), View.MeasureSpec.AT_MOST);
        } catch (Exception e) {
            // If anything above throws, the caller's original height spec is passed on, so there
            // is no cap.
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
