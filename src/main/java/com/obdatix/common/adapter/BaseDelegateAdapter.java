package com.obdatix.common.adapter;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vlayout section over a list of T. dataList is never replaced, only refilled, so helpers may
 * hold on to it.
 */
public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> dataList = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /** Shows list instead of what the section showed; null shows nothing. */
    public void updateDataSet(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addDataSet(List<T> list) {
        if (list != null && !list.isEmpty()) {
            int start = dataList.size();
            dataList.addAll(list);
            notifyItemRangeInserted(start, list.size());
        }
    }
}
