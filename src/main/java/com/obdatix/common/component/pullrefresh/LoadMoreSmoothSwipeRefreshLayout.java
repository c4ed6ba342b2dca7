package com.obdatix.common.component.pullrefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * Pull-to-refresh around a list that also loads its next page: when the list shows its last row,
 * load-more is on and no page is loading, it turns to loading and asks the listener.
 */
public class LoadMoreSmoothSwipeRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        void onLoad();
    }

    private OnLoadListener loadListener;
    private boolean pullLoadEnable;
    private boolean loading;

    public LoadMoreSmoothSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public LoadMoreSmoothSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(com.obdatix.common.R.color.green_v46);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        this.loadListener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /** The list inside has scrolled. */
    void onListScrolled(AbsListView list) {
        int count = list.getCount();
        if (pullLoadEnable && !loading && !isRefreshing() && loadListener != null && count > 0
                && list.getLastVisiblePosition() == count - 1) {
            loading = true;
            loadListener.onLoad();
        }
    }
}
