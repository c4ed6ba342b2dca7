package com.obdatix.customer.jobs.job.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

/** A bar at the top of the sign-success page: how to reach the company, and its contact button. */
public class ContactPopupWindow extends PopupWindow {

    private final TextView contactButton;

    public ContactPopupWindow(Activity activity, String tip, String text) {
        super(LayoutInflater.from(activity).inflate(R.layout.job_popup_contact, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = getContentView();
        ((TextView) view.findViewById(R.id.tv_tip)).setText(tip);
        contactButton = view.findViewById(R.id.tv_contact);
        contactButton.setText(text);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            ClickAgent.onClick(v);
            dismiss();
        });
        setOutsideTouchable(false);
    }

    /** The contact button does what listener does, then the bar closes. */
    public void setPopOnClickListener(View.OnClickListener listener) {
        contactButton.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
    }
}
