/*
 * Loads the browse job list and reports a browsed job to the server through SubsidyApi. Once the
 * server confirms a browse, the job ID is appended to a comma-separated string kept through SPUtil
 * and then the view is told. Both requests go through DefaultTransformer and a ToastObserver built
 * from the view's activity.
 */
package com.beldara.subsidy.presenter;

import android.text.TextUtils;

import com.beldara.subsidy.SubsidyApi;
import com.beldara.subsidy.contract.JobBrowseContract;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobBrowsePresenter extends AbsPresenter<JobBrowseContract.View> implements JobBrowseContract.Presenter{

    /**
     * Created once in the constructor and shared by both requests.
     */
    private SubsidyApi api;

    public JobBrowsePresenter(JobBrowseContract.View view) {
        super(view);
        api = HttpClient.create(SubsidyApi.class);
    }

    @Override
    public void getJobs() {
        Map<String, String> map = new HashMap<>();
        // The list request carries no parameters.
        api.jobBrowseList(map).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse<List<WorkEntity>>>(mView.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<List<WorkEntity>> response) {
                        // A null response or null list stops here, so the view only gets a
                        // non-null list.
                        if (response == null || response.getData() == null) {
                            return;
                        }
                        List<WorkEntity> data = response.getData();
                        if (mView != null) {
                            mView.onGetJobsSuccess(data);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Progress is hidden only on completion; after an error RxJava doesn't
                        // call onComplete.
                        if(mView!=null) {
                            mView.hideProgress();
                        }
                    }
                });
        }

    @Override
    public void finishJobBrowser(final String partJobId) {
        Map<String, String> map = new HashMap<>();
        map.put("partJobId", partJobId);
        api.finishJobBrowser(map).compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<String> response) {
                        // Nothing is stored unless the server reports success, so a failed call
                        // leaves the local string unchanged.
                        if (response != null && response.getSuccess()) {
                            String todayHasBrowserJobs = SPUtil.getTodayHasBrowserJobs(mView.getViewActivity());
                            // A comma goes in only when the stored string is non-empty: "12" plus
                            // "34" gives "12,34", "" plus "34" gives "34", and an ID already
                            // present is appended again.
                            StringBuilder json = new StringBuilder(todayHasBrowserJobs);
                            if (!TextUtils.isEmpty(json)) {
                                json.append(",");
                            }
                            json.append(partJobId);
                            // The whole string is written back, replacing the old value, before
                            // the view hears of the success.
                            SPUtil.setTodayHasBrowserJobs(mView.getViewActivity(), json.toString());
                            if (mView != null) {
                                mView.onFinishJobBrowserSuccess(partJobId);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
