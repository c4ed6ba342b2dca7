/*
 * Shows one job's detail from the workDetailBean argument and runs its sign-up button. A
 * PartJobPresenter is made in onCreate, refresh passes it the arguments and fills the views, and a
 * button tap either opens the login or asks the presenter to check the sign-up with
 * REQUEST_REGISTER; onDestroy ends the presenter.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.presenter.PartJobPresenter;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

/**
 * The job's detail (arguments: workDetailBean and the route's extras) and its sign-up button:
 * logged out it opens the login, else the presenter checks and then signs up.
 */
public class NormalWorkDetailFragment extends BaseWorkDetailFragment {
    /** Request code of the profile page a sign-up may need first. */
    private static final int REQUEST_REGISTER = 100;

    private View rootView;
    private WorkDetailEntity detail;
    private SharedPreferences alarmPreferences;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made in onCreate so it exists before onCreateView calls refresh.
        new PartJobPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_work_detail, container, false);
        rootView.findViewById(R.id.btn_sign).setOnClickListener(this::onSignClick);
        refresh();
        return rootView;
    }

    /** Shows the detail the arguments now hold. */
    public void refresh() {
        Bundle args = getArguments();
        // refresh may be called before the view is inflated or with no arguments; it then does
        // nothing, and onCreateView calls it again once the view exists.
        if (rootView == null || args == null) {
            return;
        }
        // The presenter gets the whole bundle, route extras included, even when workDetailBean is
        // missing.
        presenter.setBundle(args);
        detail = (WorkDetailEntity) args.getSerializable("workDetailBean");
        if (detail == null) {
            return;
        }
        text(R.id.tv_title, detail.getTitle());
        text(R.id.tv_salary, detail.getSalary());
        text(R.id.tv_job_date, detail.getJobDate());
        text(R.id.tv_address, detail.getAddressDetail());
        text(R.id.tv_company, detail.getCompany() == null ? "" : detail.getCompany().getName());
        text(R.id.tv_desc, detail.getJobDesc());
        text(R.id.tv_remaining, getString(R.string.job_remaining_count, detail.getRemainingCount()));
        ((TagSingleLayout) rootView.findViewById(R.id.tslTags)).setTagDatas(detail.getLabels());
        String button;
        // An apply status wins, so a job already signed up shows "已报名" even when full;
        // buttonStatus 0 with no status gives "已报满"; anything else, null included, gives "立即报名".
        if (detail.getPartJobApplyStatus() != null) {
            button = "已报名";
        } else if (detail.getButtonStatus() != null && detail.getButtonStatus() == 0) {
            button = "已报满";
        } else {
            button = "立即报名";
        }
        text(R.id.btn_sign, button);
    }

    private void text(int id, String value) {
        ((TextView) rootView.findViewById(id)).setText(value);
    }

    final void onSignClick(View v) {
        ClickAgent.onClick(v);
        // A tap before refresh found a detail does nothing.
        if (detail == null) {
            return;
        }
        if (LoginUtil.isLogout(getContext())) {
            RouteNavigator.newInstance("/login/login").navigation(getContext());
        } else {
            presenter.getApplyValidateState(detail.getPartJobId(), true, REQUEST_REGISTER);
        }
    }

    /** The calendar reminders' settings, once the calendar may be used. */
    public void setAlarmPreferences(SharedPreferences preferences) {
        this.alarmPreferences = preferences;
    }

    @Override
    public void onSignSuccess(int requestCode) {
    }

    @Override
    public void onDestroy() {
        // The presenter is ended before the fragment's own teardown.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }
}
