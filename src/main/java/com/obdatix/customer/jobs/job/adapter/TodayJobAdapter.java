/*
 * Shows one "today" block in the vlayout list: a title over a nested vertical RecyclerView of that
 * block's resources. updateDataSet wraps a single TodayResp into the base adapter's list.
 * onCreateViewHolder gives the nested list its LinearLayoutManager once, and each bind sets the
 * title. It also installs a new AtHomeFirstItemAdapter built from the resources and the current
 * click listener.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.common.adapter.BaseDelegateAdapter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.TodayResp;
import com.obdatix.customer.jobs.job.ui.AtHomeJobFragment;

import java.util.Collections;

/** The home's "today" section: its title over the list of today's jobs. */
public class TodayJobAdapter extends BaseDelegateAdapter<TodayResp> {
    /**
     * Read at bind time and handed to the nested adapter, so setting it after a bind only reaches
     * rows bound later.
     */
    private OnTodayClickListener onTodayClickListener;

    /**
     * Handed to AtHomeFirstItemAdapter on each bind. Both methods receive the jump entity and that
     * adapter's item holder.
     */
    public interface OnTodayClickListener {
        void onClick(JumpEntity jumpEntity, AtHomeFirstItemAdapter.ItemViewHolder viewHolder);

        void onBtClick(JumpEntity jumpEntity, AtHomeFirstItemAdapter.ItemViewHolder viewHolder);
    }

    /**
     * Wraps the response in a one-element list, so the block always has a single entry.
     */
    public void updateDataSet(TodayResp todayResp) {
        updateDataSet(Collections.singletonList(todayResp));
    }

    public void setOnTodayClickListener(OnTodayClickListener listener) {
        this.onTodayClickListener = listener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        return AtHomeJobFragment.todayViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_today, parent, false);
        RecyclerView list = view.findViewById(R.id.rv_today);
        // The layout manager is set once per inflated view, not on every bind, since binding only
        // swaps the nested adapter.
        list.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TodayResp todayResp = dataList.get(position);
        TextView titleText = holder.itemView.findViewById(R.id.tv_title);
        titleText.setText(todayResp.title);
        RecyclerView list = holder.itemView.findViewById(R.id.rv_today);
        // A fresh adapter on every bind resets the nested list to the current resources.
        list.setAdapter(new AtHomeFirstItemAdapter(todayResp.resources, onTodayClickListener));
    }
}
