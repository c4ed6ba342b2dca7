/*
 * Shows the users list as a self-scrolling ticker that ignores touch. bindData keeps the list and
 * creates the adapter once. The adapter reports a huge item count and wraps positions with a
 * modulo, so the list repeats. start runs a timer that scrolls down a fixed distance every two
 * seconds, and stop disposes it.
 */
package com.beldara.subsidy.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.beldara.subsidy.adapter.DrawUserHolder;
import com.beldara.subsidy.entity.DrawUserEntity;
import com.obdatix.common.util.DensityUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class FinishTaskUserView extends RecyclerView {

    private RecyclerView.Adapter<DrawUserHolder> adapter;
    private Disposable tickDisposable;
    private List<DrawUserEntity> drawUsers;

    public FinishTaskUserView(Context context) {
        super(context);
        initLayoutManager();
    }

    public FinishTaskUserView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayoutManager();
    }

    public FinishTaskUserView(Context context, @Nullable AttributeSet attrs,
        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutManager();
    }

    private void initLayoutManager() {
        // Time per pixel is 3 divided by density, so a density-3 screen scrolls at 1 ms per pixel.
        final LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 3f / displayMetrics.density ;
            }
        } ;
        // Scrolling to a position reuses the single slowed scroller above.
        setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        });

    }

    /**
     * Returning false drops every touch, so items cannot be scrolled or tapped by hand.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }


    /**
     * The field is replaced on every call, but the adapter is created only on the first call with
     * a non-empty list.
     */
    public void bindData(final List<DrawUserEntity> drawUsers) {
        this.drawUsers = drawUsers;
        if(drawUsers != null && drawUsers.size() > 0 && adapter == null) {
            adapter = new RecyclerView.Adapter<DrawUserHolder>() {
                @NonNull @Override
                public DrawUserHolder onCreateViewHolder(@NonNull ViewGroup parent,
                    int viewType) {
                    return DrawUserHolder.newInstance(parent);
                }

                @Override public void onBindViewHolder(@NonNull DrawUserHolder holder, int position) {
                    // With 3 users, position 7 maps to index 1, so the list repeats without end.
                    int index = position % drawUsers.size();
                    if(index >= 0) {
                        holder.bindData(drawUsers.get(index));
                    }
                }

                @Override public int getItemCount() {
                    // The largest int lets scrolling continue without reaching an end.
                    return Integer.MAX_VALUE;
                }
            };
            setAdapter(adapter);
        }
    }

    public void start() {
        if(drawUsers == null || drawUsers.size() == 0)
            return;
        // A live timer is left running, so repeated start calls never stack timers.
        if(tickDisposable == null || tickDisposable.isDisposed()) {
            if(adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Each tick scrolls 34 dp, converted to pixels.
            final int offset = DensityUtils.dp2px(getContext(), 34);
            // The first tick comes after 1 second, then one every 2 seconds, each handled on the
            // main thread.
            tickDisposable = Observable.interval(1L, 2L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long tick) throws Exception {
                    smoothScrollBy(0, offset);
                }
            });
        }
    }

    public void stop() {
        if(tickDisposable != null && !tickDisposable.isDisposed()) {
            tickDisposable.dispose();
            // Nulled so the next start creates a fresh timer.
            tickDisposable = null;
        }
    }



}
