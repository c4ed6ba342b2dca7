/*
 * Lists recommended jobs in a plain RecyclerView from the adapter's own list. updateDataSet
 * replaces the whole list and redraws. Each bind fills in title, salary and company name, and sets
 * a click handler. That handler records the click and, if a listener is set, passes it the entity
 * and the holder's current adapter position.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.adapter.listener.OnItemClickListener;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

import java.util.ArrayList;
import java.util.List;

/** Rows of similar jobs: title, salary and company; a tap goes to the listener. */
public class SimilarityJobAdapter extends RecyclerView.Adapter<SimilarityJobAdapter.ViewHolder> {

    /**
     * Owned by the adapter: updateDataSet copies the caller's entries in, so later changes to the
     * caller's list don't reach it.
     */
    private final List<RecommendWorkEntity> dataList = new ArrayList<>();
    private OnItemClickListener<RecommendWorkEntity> itemClickListener;

    /**
     * Can be set or replaced at any time, because the click handler reads the field on each tap,
     * not at bind time.
     */
    public void setOnItemClick(OnItemClickListener<RecommendWorkEntity> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Clears first, so null or an empty list leaves zero rows instead of keeping the old ones.
     */
    public void updateDataSet(List<RecommendWorkEntity> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similarity_job, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecommendWorkEntity entity = dataList.get(position);
        holder.titleText.setText(entity.title);
        holder.salaryText.setText(entity.salary);
        holder.companyText.setText(entity.companyName);
        // The lambda captures the entity bound now, but reads the position on tap through
        // getAdapterPosition. That value can differ from the bind position after items move, and
        // RecyclerView reports NO_POSITION (-1) while the holder is being removed.
        holder.itemView.setOnClickListener(v -> {
            ClickAgent.onClick(v);
            // With no listener set, the tap is only recorded by ClickAgent.
            if (itemClickListener != null) {
                itemClickListener.onClick(entity, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView salaryText;
        final TextView companyText;

        ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            salaryText = itemView.findViewById(R.id.tv_salary);
            companyText = itemView.findViewById(R.id.tv_company);
        }
    }
}
