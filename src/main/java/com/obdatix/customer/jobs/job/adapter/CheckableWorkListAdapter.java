/*
 * Adds a selection mode on top of the job list adapter. When showCheckBox(true) is set, each item
 * row swaps its hot label and brand-name area for a checkbox, and getSelectJob returns the
 * part-job ids of the rows that are still checked. Check state lives in checkStates, with one
 * entry per list element created at construction, and every entry starts checked. The checkbox
 * keeps its row position as its tag and the surrounding holder keeps the checkbox, so a tap on
 * either one ends in onCheckedChanged writing that row's state.
 */
package com.obdatix.customer.jobs.job.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.component.CustomCheckBox;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

import java.util.ArrayList;
import java.util.List;

public class CheckableWorkListAdapter extends WorkListAdapter2 implements View.OnClickListener, CustomCheckBox.OnCheckedChangeListener {

    private boolean checkBoxShown = false;
    /**
     * Matches jobList by index. Its size is fixed when the adapter is built, so elements added to
     * the list later have no entry.
     */
    private List<CheckState> checkStates = new ArrayList<>();

    public CheckableWorkListAdapter(Context context, List<WorkEntity> list) {
        super(context, list);
        initCheckStates(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class binds the row and hides hotText on every item bind, so the visibility
        // test below passes on each call and the listeners are attached again.
        View rowView = super.getView(position, convertView, parent);
        ViewHolder viewHolder = (ViewHolder) rowView.getTag();

        ViewGroup.LayoutParams lp = viewHolder.contentLayout.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewHolder.contentLayout.setLayoutParams(lp);

        viewHolder.checkBox = rowView.findViewById(R.id.company_select_check);
        viewHolder.checkHolder = rowView.findViewById(R.id.company_select_check_holder);

        CheckState checkState = checkStates.get(position);

        if (checkBoxShown) {
            if (viewHolder.hotText.getVisibility() != View.INVISIBLE) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                viewHolder.checkBox.setOnCheckedChangeListener(this);
                viewHolder.checkHolder.setVisibility(View.VISIBLE);
                viewHolder.checkHolder.setOnClickListener(this);
                viewHolder.hotText.setVisibility(View.INVISIBLE);
                viewHolder.shortNameLayout.setVisibility(View.INVISIBLE);
            }
            viewHolder.checkBox.setTag(position);
            viewHolder.checkHolder.setTag(viewHolder.checkBox);
            viewHolder.checkBox.setChecked(checkState.checked);

        } else {
            if (viewHolder.checkBox.getVisibility() != View.GONE) {
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.checkHolder.setVisibility(View.GONE);

                viewHolder.hotText.setVisibility(View.VISIBLE);
                viewHolder.shortNameLayout.setVisibility(View.VISIBLE);
            }
        }

        return rowView;
    }

    /**
     * Walks checkStates and reads jobList at the same index, so it relies on both lists having the
     * same length. An empty list yields an empty result.
     */
    public List<String> getSelectJob() {
        List<String> selectedJob = new ArrayList<>();
        for (int i = 0; i < checkStates.size(); i++) {
            if (checkStates.get(i).checked) {
                selectedJob.add(String.valueOf(jobList.get(i).getPartJobId()));
            }
        }
        return selectedJob;
    }

    private void initCheckStates(List<WorkEntity> list) {
        for (int i = 0; i < list.size(); i++) {
            checkStates.add(new CheckState());
        }
    }

    /**
     * The value is only stored here. Rows pick it up the next time getView runs, for example after
     * notifyDataSetChanged.
     */
    public void showCheckBox(boolean show) {
        checkBoxShown = show;
    }

    @Override
    public void onClick(View v) {
        ClickAgent.onClick(v);
        CustomCheckBox checkBox = (CustomCheckBox) v.getTag();
        checkBox.changeCheckState();
    }

    @Override
    public void onCheckedChanged(View compoundButton, boolean isChecked) {
        // Reads the position tag set in getView. The size check skips positions beyond the states
        // created at construction.
        int position = (int) compoundButton.getTag();
        if (position < checkStates.size()) {
            checkStates.get(position).checked = isChecked;
        }
    }

    static class CheckState {

        public boolean checked = true;

    }
}
