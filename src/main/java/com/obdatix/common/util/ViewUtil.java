package com.obdatix.common.util;

import android.graphics.Rect;
import android.view.View;

public class ViewUtil {

    /** True when view is shown and some of it lies within parent's part of the screen. */
    public static boolean isInView(View view, View parent) {
        if (view == null || parent == null || !view.isShown()) {
            return false;
        }
        Rect viewRect = new Rect();
        Rect parentRect = new Rect();
        return view.getGlobalVisibleRect(viewRect) && parent.getGlobalVisibleRect(parentRect)
                && Rect.intersects(viewRect, parentRect);
    }
}
