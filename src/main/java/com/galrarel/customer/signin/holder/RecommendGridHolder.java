/*
 * Hosts a nested two-column grid of JumpEntity items inside one row of an outer list. The
 * constructor wires the inner RecyclerView once with a spacing decoration, a grid layout manager
 * and a RecommendGridAdapter. render then swaps the adapter's items and redraws them, and
 * setItemClick passes a listener straight to that same adapter.
 */
package com.galrarel.customer.signin.holder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galrarel.customer.signin.adapter.RecommendGridAdapter;
import com.galrarel.customer.signin.adapter.RecommendListAdapter;
import com.galrarel.customer.signin.widget.SignGridItemDecoration;
import com.galrarel.signin.R;
import com.obdatix.common.route.entity.JumpEntity;

import java.util.List;

public class RecommendGridHolder extends RecyclerView.ViewHolder {
    private RecyclerView gridRecycler;

    /**
     * One adapter per holder, created in the constructor and kept for the holder's life, so render
     * and setItemClick both act on the same instance.
     */
    private RecommendGridAdapter recommendAdapter;

    public RecommendGridHolder(View itemView) {
        super(itemView);
        gridRecycler = itemView.findViewById(R.id.rv_grid);
        recommendAdapter = new RecommendGridAdapter();
        gridRecycler.addItemDecoration(new SignGridItemDecoration(itemView.getContext()));
        // Vertical scrolling is switched off, so the inner grid never scrolls by itself and
        // vertical drags are left to the enclosing list.
        gridRecycler.setLayoutManager(new GridLayoutManager(itemView.getContext(),2) {
            @Override
            public boolean canScrollVertically() {
                // 禁止竖向滚动
                return false;
            }
        });
        gridRecycler.setAdapter(recommendAdapter);
    }

    public void render(List<JumpEntity> data){
        recommendAdapter.setItems(data);
        // A full refresh follows every setItems, since the whole list is replaced and no per-item
        // change is worked out.
        recommendAdapter.notifyDataSetChanged();
    }

    /**
     * Takes the listener type declared in RecommendListAdapter and only forwards it, so it can be
     * called before or after render.
     */
    public void setItemClick(RecommendListAdapter.ItemClickListener itemClick){
        recommendAdapter.setItemClick(itemClick);
    }
}
