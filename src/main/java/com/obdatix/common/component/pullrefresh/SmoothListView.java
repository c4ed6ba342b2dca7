package com.obdatix.common.component.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list for LoadMoreSmoothSwipeRefreshLayout: tells the layout around it when it scrolls. Its own
 * pull-down refresh and pull-up loading can be turned off (the layout around it does both).
 */
public class SmoothListView extends ListView {

    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;

    public SmoothListView(Context context) {
        super(context);
    }

    public SmoothListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshEnable(boolean enable) {
        this.refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getParent() instanceof LoadMoreSmoothSwipeRefreshLayout) {
            ((LoadMoreSmoothSwipeRefreshLayout) getParent()).onListScrolled(this);
        }
    }
}
