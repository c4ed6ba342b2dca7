package com.obdatix.customer.jobs.job.component;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

/**
 * The sign-up confirm sheet: what the job's template asks the user to confirm and, where the
 * company has one, its sign-up protocol; "确认报名" hands the job id on.
 */
public class PhoneProtocolPopupWindow extends PopupWindow {

    public interface OnSubmitClickListener {
        void onSubmit(String partJobId);
    }

    private final TextView titleText;
    private final TextView contentText;
    private final TextView protocolText;
    private OnSubmitClickListener submitListener;
    private String partJobId;

    public PhoneProtocolPopupWindow(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.job_popup_phone_protocol, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        titleText = view.findViewById(R.id.tv_pop_title);
        contentText = view.findViewById(R.id.tv_pop_content);
        protocolText = view.findViewById(R.id.tv_protocol);
        view.findViewById(R.id.tv_submit).setOnClickListener(v -> {
            ClickAgent.onClick(v);
            if (submitListener != null) {
                submitListener.onSubmit(partJobId);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            ClickAgent.onClick(v);
            dismiss();
        });
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnSubmitClick(OnSubmitClickListener listener) {
        this.submitListener = listener;
    }

    /** null: the company has no protocol, and the line is hidden. */
    public void setProtocolEntity(SignInProtocolEntity protocol) {
        protocolText.setText(protocol == null ? "" : "报名即表示同意" + protocol.getTitle());
        protocolText.setVisibility(protocol == null ? View.GONE : View.VISIBLE);
    }

    /** null: the template has no pop, and the sheet shows its plain title. */
    public void setConfirmPopInfo(ConfirmPopInfo info) {
        titleText.setText(info == null ? "确认报名信息" : info.getTitle());
        contentText.setText(info == null ? "" : info.getContent());
    }

    public void setPartJobId(String partJobId) {
        this.partJobId = partJobId;
    }
}
