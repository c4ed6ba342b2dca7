/*
 * Records where each gesture starts and, once a move has gone farther sideways than both the touch
 * slop and its vertical distance, stops intercepting for the rest of that gesture so the child
 * keeps the touch; otherwise the base refresh logic decides.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pull-to-refresh layout that holds a ViewPager: a drag that goes more sideways than down is
 * left to the pager instead of starting a refresh.
 */
public class AutoAndVpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Set for the current gesture once it is judged horizontal, and reset on down, up and cancel.
     */
    private boolean pagerDragging;

    public AutoAndVpSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoAndVpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                pagerDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pagerDragging) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                // With a slop of 16, a move 30 px sideways and 10 px down counts as horizontal,
                // but 30 sideways and 40 down does not.
                if (dx > touchSlop && dx > Math.abs(ev.getY() - startY)) {
                    pagerDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pagerDragging = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
