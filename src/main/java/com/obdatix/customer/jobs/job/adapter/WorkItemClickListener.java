/*
 * Click listener for a work list row: it records the click with ClickAgent, then passes the
 * position and entity captured when the row was bound to WorkListAdapter.dispatchItemClick.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.view.View;

import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

final class WorkItemClickListener implements View.OnClickListener {
    private final WorkListAdapter adapter;
    private final int position;
    private final WorkEntity workEntity;

    WorkItemClickListener(WorkListAdapter adapter, int position, WorkEntity workEntity) {
        this.adapter = adapter;
        this.position = position;
        this.workEntity = workEntity;
    }

    @Override
    public void onClick(View v) {
        ClickAgent.onClick(v);
        adapter.dispatchItemClick(position, workEntity, v);
    }
}
