/*
 * Shows a single vlayout row holding a horizontal RecyclerView of jump entries from dataList, and
 * reports exposure of the visible entries. The first bind of a holder creates a
 * CategoryItemAdapter over dataList. Later binds only call notifyDataSetChanged on it, because
 * both adapters share the same list. The first attach to the window reports nothing; each later
 * attach reports every fully or partly visible entry through EventTracker.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;

import java.util.List;

public class JobCategoryAdapter extends BaseDelegateAdapter<JumpEntity>{
    /**
     * Track ids sent with every exposure event, together with each entry's 1-based position.
     */
    private final TrackPositionIdEntity exposureTrack = new TrackPositionIdEntity(1001L, 1009L);
    private CategoryItemAdapter categoryAdapter;
    /**
     * Cleared on the first attach, so exposure is reported only on re-attach, for example when the
     * row scrolls back into view.
     */
    private boolean firstAttach = true;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_category, parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof CategoryViewHolder) {
            // The inner adapter is created and attached on a holder's first bind. Every later bind
            // of that holder refreshes it from dataList.
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            if (categoryViewHolder.categoryList.getAdapter() != null) {
                categoryViewHolder.categoryList.getAdapter().notifyDataSetChanged();
                return;
            }
            // The field keeps the most recently created inner adapter; it wraps the same dataList
            // reference rather than a copy made here.
            categoryAdapter = new CategoryItemAdapter(dataList);
            categoryViewHolder.categoryList.setAdapter(categoryAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses AtHomeJobFragment's TYPE_NEW_RES as the view type for the one row.
        return AtHomeJobFragment.TYPE_NEW_RES;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Any exception thrown during tracking, such as an index outside dataList, is swallowed so
        // that attaching continues.
        try{
            if (holder instanceof CategoryViewHolder) {
                if (firstAttach) {
                    firstAttach = false;
                } else {
                    CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                    trackVisibleItems(viewHolder.layoutManager);
                }
            }
        }catch (Exception e){

        }

    }

    private void trackVisibleItems(LinearLayoutManager layoutManager) {
        if (layoutManager == null) {
            return;
        }
        // Both positions are -1 when nothing is visible, which the check below skips.
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (firstVisibleItem >= 0 ) {
            // The range is inclusive and positions are reported 1-based; for example, first 0 and
            // last 3 send positions 1 to 4 with dataList entries 0 to 3.
            for (int i = firstVisibleItem; i < lastVisibleItem + 1; i++) {
                EventTracker.statisticNewEventActionP(exposureTrack,i+1,
                        dataList.get(i),false);
            }
        }
    }

    public List<JumpEntity> getData() {
        return dataList;
    }

    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        RecyclerView categoryList;
        LinearLayoutManager layoutManager;
        /**
         * Gives the inner list a horizontal LinearLayoutManager, which trackVisibleItems later
         * queries for visible positions.
         */
        CategoryViewHolder(View itemView) {
            super(itemView);
            categoryList = itemView.findViewById(R.id.rvCategory);
            layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            categoryList.setLayoutManager(layoutManager);
        }
    }

}
