/*
 * Shows a dialog fragment with a perfect job's title, salary and content, plus a sign-up button.
 * setupPerfectJobDetail must be called before the view is created, because onCreateView reads
 * detail at once. setAtHomeJobPresenterImpl must also be called first, because the sign button
 * calls the presenter.
 */
package com.obdatix.customer.jobs.job.popupwindow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.util.LoginUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.HomeContract;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

/** A perfect job's detail with its sign-up button (request 220). */
public class PerfectJosSignPop extends DialogFragment {
    private HomeContract.Presenter presenter;
    private PerfectJobDetailResp detail;

    public void setAtHomeJobPresenterImpl(HomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setupPerfectJobDetail(PerfectJobDetailResp detail) {
        this.detail = detail;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_pop_perfect_sign, container, false);
        ((TextView) view.findViewById(R.id.tv_title)).setText(detail.title);
        ((TextView) view.findViewById(R.id.tv_salary)).setText(detail.salary);
        ((TextView) view.findViewById(R.id.tv_content)).setText(detail.content);
        view.findViewById(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                // A logged-out user goes to the login route instead of signing up. The dialog
                // stays open either way; only the close button dismisses it.
                if (LoginUtil.isLogout(getContext())) {
                    RouteNavigator.newInstance("/login/login").navigation();
                } else {
                    // Starts the presenter's sign-up check for this job, passing 220 as the
                    // request code.
                    presenter.getApplyValidateState(detail.partJobId, true, 220);
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                dismiss();
            }
        });
        return view;
    }
}
