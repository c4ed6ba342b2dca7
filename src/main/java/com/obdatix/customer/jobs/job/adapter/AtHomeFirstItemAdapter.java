/*
 * Binds today's jobs to rows in a RecyclerView. Each row shows the entity's title, loads its image
 * when one is given, and sets the sign-up button from its status. A tap on the row goes to the
 * listener's onClick, and a tap on the button to onBtClick. Both calls carry the entity and the
 * holder, so the listener can change the status and call setupBtState to redraw the button at
 * once.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.customer.jobs.R;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qimageloader.ImageLoader;

import java.util.List;

/** Today's jobs, one row each: a tap opens the job, the button signs up (status 1: signed up). */
public class AtHomeFirstItemAdapter extends RecyclerView.Adapter<AtHomeFirstItemAdapter.ItemViewHolder> {
    /**
     * The caller's list, used as given: a caller that changes it must notify the adapter.
     */
    private final List<JumpEntity> dataList;
    private final TodayJobAdapter.OnTodayClickListener listener;

    public AtHomeFirstItemAdapter(List<JumpEntity> dataList, TodayJobAdapter.OnTodayClickListener listener) {
        this.dataList = dataList;
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_today, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final JumpEntity entity = dataList.get(position);
        holder.titleText.setText(entity.title);
        // A null or empty image address skips the loader.
        if (!StringUtil2.isEmpty(entity.image)) {
            ImageLoader.getLoader().displayImage(holder.image, entity.image);
        }
        holder.setupBtState(entity);
        // Listeners are set again on every bind, so each recycled row points at the entity it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                if (listener != null) {
                    listener.onClick(entity, holder);
                }
            }
        });
        holder.signText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                if (listener != null) {
                    listener.onBtClick(entity, holder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows.
        return dataList == null ? 0 : dataList.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView titleText;
        TextView signText;

        ItemViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            titleText = itemView.findViewById(R.id.tv_title);
            signText = itemView.findViewById(R.id.tv_sign);
        }

        /**
         * Status 1 gives the grey background and a label meaning "signed up". Any other status, 0
         * or unknown, gives the normal background and a label meaning "sign up now". The listener
         * can call this again after changing the status.
         */
        public void setupBtState(JumpEntity entity) {
            if (entity.status == 1) {
                signText.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.at_home_sign_gray_bg_r100));
                signText.setText("已报名");
            } else {
                signText.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.at_home_sign_bg_r100));
                signText.setText("立即报名");
            }
        }
    }
}
