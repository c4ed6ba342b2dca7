/*
 * A focusable full-screen popup that lists jobs recommended for the user. updateContent sets the
 * title from the response, and updateList rebuilds one row per job with its title and salary. The
 * close button dismisses the popup. A tap on a row also dismisses it, then opens the job detail
 * route with the job's partJobId.
 */
package com.obdatix.customer.jobs.homepage.popwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.RecommendCustomJobResp;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

import java.util.List;

/** Jobs picked for the user's custom job answers; a tap opens the job. */
public class RecommendTaskPopupWindow extends PopupWindow {
    private final TextView titleText;
    private final LinearLayout jobsLayout;

    public RecommendTaskPopupWindow(Context context) {
        // The true argument makes the popup focusable, so it takes key input (such as back) away
        // from the screen beneath.
        super(LayoutInflater.from(context).inflate(R.layout.home_popup_recommend, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The window is match_parent on both sides, so this colour dims the whole screen behind
        // the content.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.controls_dim)));
        titleText = getContentView().findViewById(R.id.tv_title);
        jobsLayout = getContentView().findViewById(R.id.ll_jobs);
        getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * Only the title comes from the response; the rows come from updateList.
     */
    public void updateContent(RecommendCustomJobResp resp) {
        titleText.setText(resp.getTitle());
    }

    public void updateList(List<WorkEntity> list) {
        // Old rows are removed first, so each call replaces the list rather than adding to it; a
        // null list leaves it empty.
        jobsLayout.removeAllViews();
        if (list == null) {
            return;
        }
        for (final WorkEntity work : list) {
            // Inflated with the parent for its layout params but not attached, since addView
            // attaches it below.
            View row = LayoutInflater.from(jobsLayout.getContext()).inflate(R.layout.item_home_recommend_job, jobsLayout, false);
            ((TextView) row.findViewById(R.id.tv_title)).setText(work.getTitle());
            ((TextView) row.findViewById(R.id.tv_salary)).setText(work.getSalary());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(v);
                    // Dismissing before navigating keeps the popup from staying over the detail
                    // screen.
                    dismiss();
                    RouteNavigator.newInstance("/jobs/workdetail").withLong("partJobId", work.getPartJobId()).navigation(v.getContext());
                }
            });
            jobsLayout.addView(row);
        }
    }
}
