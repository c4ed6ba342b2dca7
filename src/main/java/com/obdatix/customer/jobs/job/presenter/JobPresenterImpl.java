/*
 * Job screen presenter that only passes its view to AbsPresenter; the saved-state bundle is
 * accepted but not used.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;

import com.obdatix.customer.jobs.job.contract.JobContract;
import com.obdatix.lib.base.mvp.AbsPresenter;

public class JobPresenterImpl extends AbsPresenter<JobContract.View> implements JobContract.Presenter {

    public JobPresenterImpl(JobContract.View view, Bundle savedInstanceState) {
        super(view);
    }
}
