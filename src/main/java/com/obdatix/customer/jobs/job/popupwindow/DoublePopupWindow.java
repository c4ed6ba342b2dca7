/*
 * Shows a full-screen, focusable popup that offers to double a reward. Callers construct it with
 * an anchor, fill it through bindView, then call show, which centres it in the anchor's window.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.DoubleRewardEntity;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

/** The offer to double a reward, shown over anchor. */
public class DoublePopupWindow extends PopupWindow {
    private final View anchor;

    public DoublePopupWindow(Activity activity, View anchor) {
        super(LayoutInflater.from(activity).inflate(R.layout.job_popup_double_reward, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.anchor = anchor;
        // The dim color fills the whole match-parent window, darkening what lies behind the
        // content.
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.controls_dim)));
        getContentView().findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                dismiss();
            }
        });
    }

    /**
     * entity must not be null; the views are looked up again on each call.
     */
    public void bindView(DoubleRewardEntity entity) {
        ((TextView) getContentView().findViewById(R.id.tv_title)).setText(entity.title);
        ((TextView) getContentView().findViewById(R.id.tv_content)).setText(entity.content);
    }

    public void show() {
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
