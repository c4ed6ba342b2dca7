/*
 * Binds a WorkEntity to a job card whose behaviour depends on the holder callback, a
 * JobCardCallback. When the callback reports signing open, the card shows the sign area and its
 * button hands the job and this holder to callback.onSignClick; setupBtState lets the page redraw
 * the button later. Each bind reports an exposure, and taps report clicks, through TraceReporter.
 */
package com.obdatix.customer.jobs.job.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.commonadapter.base.BaseItemViewHolder;
import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.trace.TraceReporter;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.callback.JobCardCallback;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

/**
 * A job card of a home tab's list: title, salary, place and tags, and the sign-up button when the
 * page's JobCardCallback has signing open. A tap opens the job's detail.
 */
public class CommonJobVH extends BaseItemViewHolder<WorkEntity> {

    private final TextView signText;

    public CommonJobVH(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_at_home_recommend_type_b);
        signText = (TextView) getView(R.id.tv_sign);
    }

    @Override
    public void onBindViewHolder(WorkEntity data, int position) {
        JobCardCallback callback = (JobCardCallback) getHolderCallback();
        // Without a callback signing counts as closed, and the card only opens the detail.
        boolean signOpen = callback != null && callback.isSignOpen();
        setText(R.id.jianzhi_title, data.getTitle());
        setText(R.id.sale, data.getSalary());
        setText(R.id.sale_type_b, data.getSalary());
        // The plain salary is hidden while signing is open, and the sign area with its own salary
        // is hidden while it is closed.
        setGone(R.id.sale, signOpen);
        setGone(R.id.ll_sign_type, !signOpen);
        setGone(R.id.company_coupon_tag, TextUtils.isEmpty(data.getSalaryTicketType()));
        setGone(R.id.company_home_lable_ll, true);
        setText(R.id.address, TextUtils.isEmpty(data.getAddressDetail()) ? "不限工作地点" : data.getAddressDetail());
        setText(R.id.tv_distance, " / " + data.getDistance());
        // An empty distance hides the " / " part with it.
        setGone(R.id.tv_distance, TextUtils.isEmpty(data.getDistance()));
        setText(R.id.title_time, data.getJobDate());
        ((TagSingleLayout) getView(R.id.tmlTags)).setTagDatas(data.labels);
        setupBtState(data);
        itemView.setOnClickListener(v -> {
            ClickAgent.onClick(v);
            if (callback != null) {
                TraceReporter.INSTANCE.traceClickEvent(trace(callback.getTrackData(), callback, data, position));
            }
            RouteNavigator.newInstance("/jobs/workdetail")
                    .withLong("partJobId", data.getPartJobId())
                    .withString("applySourceType", "")
                    .navigation(v.getContext());
        });
        // With signing closed the button gets no listener; with it open callback is non-null,
        // since signOpen needs it, so the lambda uses it without a check.
        signText.setOnClickListener(!signOpen ? null : v -> {
            ClickAgent.onClick(v);
            TraceReporter.INSTANCE.traceClickEvent(trace(callback.getSignTrackData(), callback, data, position));
            callback.onSignClick(data, CommonJobVH.this);
        });
        if (callback != null) {
            // Reported on every bind, so a row scrolled back into view reports again.
            TraceReporter.INSTANCE.traceExposureEvent(trace(callback.getTrackData(), callback, data, position));
        }
    }

    private TraceData trace(TraceData trace, JobCardCallback callback, WorkEntity data, int position) {
        // Sets the fields on the TraceData passed in and returns that same object; the position is
        // made 1-based, so row 0 reports 1.
        trace.setPositionThi(position + 1);
        trace.setBusinessType(1);
        trace.setBusinessId(data.getPartJobId());
        trace.page_args = callback.getPageArgs();
        return trace;
    }

    /** "立即报名", or "已报名" once the job has a sign-up status. */
    public void setupBtState(WorkEntity entity) {
        // An empty or null status gives the active button; any value, such as "1", gives the gray
        // one.
        if (TextUtils.isEmpty(entity.getStatus())) {
            signText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.at_home_sign_bg_r100));
            signText.setText("立即报名");
        } else {
            signText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.at_home_sign_gray_bg_r100));
            signText.setText("已报名");
        }
    }
}
