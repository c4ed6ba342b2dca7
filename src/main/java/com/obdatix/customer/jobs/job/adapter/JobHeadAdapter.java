/*
 * Shows the home's banner carousel as at most one row in a vlayout list. The row exists only while
 * the base adapter's data list has entries. Binding stops any current banner helper, then builds a
 * new BannerHelper over the ConvenientBanner view, the whole data list and the tracking position.
 * cancelTimer lets callers stop the latest helper's turning.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.BannerHelper;
import com.obdatix.common.view.convenientbanner.ConvenientBanner;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.component.listener.HomeComponentListener;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;

/** The home's head: its banners, turning; no row without banners. */
public class JobHeadAdapter extends BaseDelegateAdapter<JumpEntity> {
    private final RecyclerView.RecycledViewPool viewPool;
    private final HomeComponentListener listener;
    private final TrackPositionIdEntity trackPosition;
    /**
     * Holds the helper from the most recent bind so cancelTimer can reach it. It stays null until
     * the first bind.
     */
    private BannerHelper bannerHelper;

    public JobHeadAdapter(RecyclerView.RecycledViewPool viewPool, HomeComponentListener listener, TrackPositionIdEntity trackPosition) {
        this.viewPool = viewPool;
        this.listener = listener;
        this.trackPosition = trackPosition;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // One row carries the whole banner list: three banners give a count of 1, and an empty
        // list gives 0 and hides the head.
        return dataList.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return AtHomeJobFragment.TYPE_HEAD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_head, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Turns the previous helper off before it is replaced, so the replaced helper is not left
        // turning.
        cancelTimer();
        // The cast relies on cb_banner in layout_home_head being a ConvenientBanner. The helper
        // receives the whole data list, not the item at position.
        bannerHelper = new BannerHelper((ConvenientBanner<JumpEntity>) holder.itemView.findViewById(R.id.cb_banner), dataList, trackPosition);
    }

    /** Stops turning the banners. */
    public void cancelTimer() {
        // Does nothing before the first bind.
        if (bannerHelper != null) {
            bannerHelper.setBannerState(false);
        }
    }
}
