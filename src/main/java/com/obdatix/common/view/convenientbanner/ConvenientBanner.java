/*
 * A ViewPager that pages forward on a timer. startTurning cancels any pending tick, stores the
 * period and schedules turnTask. Each tick moves to the next page, wrapping to the first, then
 * schedules itself again. stopTurning and detaching from the window remove the pending tick.
 */
package com.obdatix.common.view.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A banner of pages of T that turns to the next page every few seconds while turning is on. */
public class ConvenientBanner<T> extends ViewPager {

    private long turningTime;
    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps the last page to the first: with 3 pages, page 2 goes to 0. A
            // banner with one page or none stays put.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // Reschedules even when no page turned, so turning goes on until stopTurning.
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startTurning(long time) {
        // Removing the old tick first keeps a single tick pending when startTurning is called
        // again.
        stopTurning();
        turningTime = time;
        postDelayed(turnTask, time);
    }

    public void stopTurning() {
        removeCallbacks(turnTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
