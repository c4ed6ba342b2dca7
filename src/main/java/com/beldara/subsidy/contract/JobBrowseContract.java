/*
 * Pairs the job browse view and presenter: getJobs answers through onGetJobsSuccess, and
 * finishJobBrowser answers with the partJobId once the server confirms it.
 */
package com.beldara.subsidy.contract;

import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

public interface JobBrowseContract {

    interface View extends MvpView<Presenter> {
        void onGetJobsSuccess(List<WorkEntity> jobs);
        void onFinishJobBrowserSuccess(String partJobId);
    }

    interface Presenter extends BasePresenter {
        void getJobs();
        void finishJobBrowser(String partJobId);
    }
}
