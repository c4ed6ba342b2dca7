/*
 * A SwipeRefreshLayout whose progress spinner uses the green_v46 color resource, set in the
 * constructor both other constructors reach.
 */
package com.obdatix.common.component;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/** The app's pull-to-refresh layout, in the app's green. */
public class AutoSwipeRefreshLayout extends SwipeRefreshLayout {

    public AutoSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public AutoSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(com.obdatix.common.R.color.green_v46);
    }
}
