/*
 * Binds a caller-owned list of jump entries to icon-and-title items in an ordinary RecyclerView
 * adapter. Each bind sets the title and loads the image only when its address is non-empty. It
 * then installs a click listener that records the click, routes through RouteJumper with the
 * entry, and logs a tracking event with a 1-based position. The list is held by reference, so the
 * owner must notify the adapter after changing it.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.customer.jobs.R;
import com.obdatix.lib.qtsrouterapi.route.util.RouteJumper;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qimageloader.ImageLoader;

import java.util.List;

/** The category icons of the home: a tap follows the entry's jump. */
public class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.ItemViewHolder> {
    /**
     * Tracking ids shared by every item's click event. The same instance is passed for all
     * positions.
     */
    private static final TrackPositionIdEntity clickTrack = new TrackPositionIdEntity(1001L, 1009L);
    /**
     * Kept by reference, not copied, so getItemCount and binding always read the owner's current
     * list.
     */
    private final List<JumpEntity> dataList;

    public CategoryItemAdapter(List<JumpEntity> dataList) {
        this.dataList = dataList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final JumpEntity entity = dataList.get(position);
        holder.titleText.setText(entity.title);
        // The loader is asked only for a non-empty image address. An empty one leaves the icon
        // view untouched.
        if (!StringUtil2.isEmpty(entity.image)) {
            ImageLoader.getLoader().displayImage(holder.iconImage, entity.image);
        }
        // A new listener replaces the previous one on every bind, so a recycled view jumps to the
        // entry it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                RouteJumper.jump(v.getContext(), entity);
                // Tracking counts from 1: the third item (position 2) is reported as 3. The event
                // is logged after the jump has been started.
                EventTracker.statisticNewEventActionC(clickTrack, position + 1, entity);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;
        TextView titleText;

        ItemViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.iv_icon);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
