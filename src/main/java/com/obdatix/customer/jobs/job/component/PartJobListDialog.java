/*
 * A dialog listing, per job, the company name and contact number. The dialog and its list adapter
 * share the same caller-owned list. Tapping a row copies its contact number to the clipboard,
 * shows a toast, sets the job's isClick flag and redraws, so the row gains the contacted mark.
 * onReshow redraws as well, so flags changed elsewhere show when the dialog returns.
 */
package com.obdatix.customer.jobs.job.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;

import java.util.List;

/**
 * The companies of several jobs signed up for at once, each with its contact; a tap copies the
 * contact and marks the row contacted.
 */
public class PartJobListDialog extends Dialog {

    /**
     * Kept as a field so both the tap handler and onReshow can call notifyDataSetChanged on it.
     */
    private final JobAdapter adapter;

    public PartJobListDialog(Context context, List<ApplyResponseEntity.PartJobList> jobs) {
        super(context);
        setContentView(R.layout.job_dialog_part_job_list);
        adapter = new JobAdapter(jobs);
        ListView listView = findViewById(R.id.lv_jobs);
        listView.setAdapter(adapter);
        // The handler and the adapter read the same list, so position here indexes the row that
        // was tapped.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ApplyResponseEntity.PartJobList job = jobs.get(position);
            ClipboardUtil.copyToCutBoard(getContext(), job.getContactNo());
            ToastUtil2.showShortStr("已复制，请联系商家");
            // The flag lives on the entity itself, so the mark stays as long as the caller keeps
            // these objects, even if the dialog is built again from them.
            job.isClick = true;
            adapter.notifyDataSetChanged();
        });
    }

    /** Shows the rows again as they now are, when the page comes back. */
    public void onReshow() {
        adapter.notifyDataSetChanged();
    }

    private static class JobAdapter extends BaseAdapter {
        private final List<ApplyResponseEntity.PartJobList> jobs;

        JobAdapter(List<ApplyResponseEntity.PartJobList> jobs) {
            this.jobs = jobs;
        }

        @Override
        public int getCount() {
            return jobs.size();
        }

        @Override
        public Object getItem(int position) {
            return jobs.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change if the list is reordered.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when there is one. The item layout's root must be a TextView
            // for both casts.
            TextView view = convertView != null ? (TextView) convertView : (TextView) View.inflate(parent.getContext(), R.layout.job_item_part_job_contact, null);
            ApplyResponseEntity.PartJobList job = jobs.get(position);
            // A null contact is shown as empty text. For company A with no number, not yet tapped,
            // the row reads "A" followed by two spaces; once tapped, the contacted suffix is
            // appended.
            view.setText(job.getCompanyName() + "  " + (job.getContactNo() == null ? "" : job.getContactNo())
                    + (job.isClick ? "（已联系）" : ""));
            return view;
        }
    }
}
