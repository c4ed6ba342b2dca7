package com.obdatix.customer.jobs.job;

import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled to its end, once at a time: initLoading()
 * allows the next request, reset() starts again from page 1.
 */
public class JobLoadMoreHelper {

    public interface OnLoadMoreListener {
        void onLoadMore(int page);
    }

    private int page = 1;
    private boolean loadMoreAble;
    private boolean loading;
    private OnLoadMoreListener loadMoreListener;

    public JobLoadMoreHelper(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && loadMoreAble && !loading && loadMoreListener != null && !view.canScrollVertically(1)) {
                    loading = true;
                    page++;
                    loadMoreListener.onLoadMore(page);
                }
            }
        });
    }

    public void setLoadMoreAble(boolean loadMoreAble) {
        this.loadMoreAble = loadMoreAble;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void reset() {
        page = 1;
        loading = false;
    }

    public void initLoading() {
        loading = false;
    }
}
