package com.obdatix.common.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdatix.common.view.wheel.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel: the current item in the middle row, two neighbours above and below. Dragging
 * up turns it to the following items, dragging down to the preceding ones; on release it settles
 * on the nearest item and tells the scrolling listeners. setCurrentItem tells nobody.
 */
public class WheelView extends LinearLayout {
    private static final int SIDE_ITEMS = 2;

    private AbstractWheelAdapter adapter;
    private int currentItem;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private float lastY;
    private float offset;
    private boolean scrolling;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** Keeps the current index; a caller that shortens the list clamps it itself. */
    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        showItems();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        currentItem = index;
        showItems();
    }

    private void showItems() {
        removeAllViews();
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        for (int i = currentItem - SIDE_ITEMS; i <= currentItem + SIDE_ITEMS; i++) {
            boolean inList = i >= 0 && i < adapter.getItemsCount();
            // Rows past either end keep their place, blank.
            View item = adapter.getItem(inList ? i : 0, null, this);
            item.setVisibility(inList ? VISIBLE : INVISIBLE);
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            item.setTranslationY(offset);
            addView(item);
        }
    }

    private int itemHeight() {
        View first = getChildAt(0);
        return first != null && first.getHeight() > 0 ? first.getHeight() : Math.max(1, getHeight() / (2 * SIDE_ITEMS + 1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingStarted(this);
                    }
                }
                offset += event.getY() - lastY;
                lastY = event.getY();
                turn(itemHeight());
                showItems();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int height = itemHeight();
                // Settle on the nearest item: past half a row counts as one more.
                offset += offset > height / 2f ? height / 2f : offset < -height / 2f ? -height / 2f : 0;
                turn(height);
                offset = 0;
                showItems();
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Moves the current item by every whole row dragged, stopping at the ends. */
    private void turn(int height) {
        while (offset <= -height && currentItem < adapter.getItemsCount() - 1) {
            currentItem++;
            offset += height;
        }
        while (offset >= height && currentItem > 0) {
            currentItem--;
            offset -= height;
        }
        offset = Math.max(-height, Math.min(height, offset));
    }
}
