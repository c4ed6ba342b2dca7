/*
 * Forwards clicks on the detail screen's add button to
 * WorkDetailContainerNewActivity.onAddButtonClick, after first passing the view to
 * ClickAgent.onClick.
 */
package com.obdatix.customer.jobs.job.ui;

import android.view.View;

import com.quanovan.mobile.tracker.auto.click.ClickAgent;

final class AddButtonClickListener implements View.OnClickListener {
    private final WorkDetailContainerNewActivity activity;

    AddButtonClickListener(WorkDetailContainerNewActivity workDetailContainerNewActivity) {
        this.activity = workDetailContainerNewActivity;
    }

    @Override
    public void onClick(View v) {
        // ClickAgent sees the click before the activity starts its reload.
        ClickAgent.onClick(v);
        activity.onAddButtonClick(v);
    }
}
