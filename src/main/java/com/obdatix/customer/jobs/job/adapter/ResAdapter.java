/*
 * Lays out the base adapter's jump entries three per row with vlayout's GridLayoutHelper, each a
 * picture over a title. onCreateViewHolder always builds a ResViewHolder, which binding relies on
 * when it casts. A tap records the click, follows the entry through RouteJumper, then logs a
 * tracking event.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;
import com.obdatix.lib.qtsrouterapi.route.util.RouteJumper;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qimageloader.ImageLoader;

/** The home's resource cards, side by side: a tap follows the card's jump. */
public class ResAdapter extends BaseDelegateAdapter<JumpEntity> {
    /**
     * Tracking ids for every card's click, shared across positions.
     */
    private static final TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1001L, 1003L);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns: seven cards fill two full rows and put one card in a third row.
        return new GridLayoutHelper(3);
    }

    @Override
    public int getItemViewType(int position) {
        // Every card shares one view type, the constant held by AtHomeJobFragment.
        return AtHomeJobFragment.resViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ResViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_res, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final JumpEntity entity = dataList.get(position);
        // The cast holds because onCreateViewHolder only ever returns a ResViewHolder.
        ResViewHolder resHolder = (ResViewHolder) holder;
        resHolder.titleText.setText(entity.title);
        // An empty image address skips loading and leaves the image view as it is.
        if (!StringUtil2.isEmpty(entity.image)) {
            ImageLoader.getLoader().displayImage(resHolder.image, entity.image);
        }
        // A new listener on each bind captures the entity and position of that bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                RouteJumper.jump(v.getContext(), entity);
                // Positions are reported from 1: the first card (position 0) is logged as 1.
                EventTracker.statisticNewEventActionC(trackPosition, position + 1, entity);
            }
        });
    }

    /**
     * Finds the two child views once per inflated card, so binding doesn't search the view tree
     * again.
     */
    static class ResViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleText;

        ResViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
