/*
 * Presenter for the part-job view; it adds nothing of its own and takes all behavior from
 * ApplyPresenter.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.customer.jobs.job.contract.PartJobContract;

public class PartJobPresenter extends ApplyPresenter<PartJobContract.PartJobView> implements PartJobContract.Presenter {
    public PartJobPresenter(PartJobContract.PartJobView mView) {
        super(mView);
    }
}
