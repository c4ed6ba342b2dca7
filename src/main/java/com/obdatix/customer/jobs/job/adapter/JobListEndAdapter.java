/*
 * A single footer row under the job list whose text depends on one flag. setEnd stores the flag
 * and redraws. Binding then picks the no-more-data string when the flag is true and the loading
 * string otherwise.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.obdatix.customer.jobs.R;

/** The row under the job list: more is loading, or the list ended. */
public class JobListEndAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts false, so the footer reads as loading until setEnd(true) is called.
     */
    private boolean isEnd;

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
        notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // The footer is always present, even before any job has loaded.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 42;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_list_end, parent, false)) {
        };
    }

    /**
     * The inflated layout's root must be a TextView, since binding casts itemView directly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(isEnd ? R.string.no_more_data : R.string.loading_msg);
    }
}
