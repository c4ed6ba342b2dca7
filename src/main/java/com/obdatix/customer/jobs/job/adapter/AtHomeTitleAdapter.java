/*
 * Shows one title-and-content row in a vlayout delegate list. updateDataSet wraps a single bean
 * into the list the base adapter holds, SingleLayoutHelper lays it out as one row, and binding
 * fills the two text views of item_home_title from that bean.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.AtHomeTitleBean;

import java.util.Collections;

/** A section title of the home feed with the line under it. */
public class AtHomeTitleAdapter extends BaseDelegateAdapter<AtHomeTitleBean> {

    /**
     * Wraps the bean in a one-element list, so the section holds exactly one entry. A null bean is
     * stored as a list holding null.
     */
    public void updateDataSet(AtHomeTitleBean bean) {
        updateDataSet(Collections.singletonList(bean));
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same fixed view type, so all rows of this adapter use one
        // holder layout.
        return 39;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass because RecyclerView.ViewHolder is abstract.
        // Binding looks the views up by id each time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_title, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes this adapter's own items in dataList, which the base adapter holds.
        AtHomeTitleBean bean = dataList.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(bean.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(bean.getContent());
    }
}
