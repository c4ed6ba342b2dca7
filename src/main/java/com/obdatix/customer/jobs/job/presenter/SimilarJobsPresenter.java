/*
 * Fetches jobs similar to a given job and shows them in the view. Only getSimilarityJobs sends a
 * request, because task and loadMoreSimilarityJobs have empty bodies. Responses with no items are
 * filtered out, so the view gets a list only when it holds at least one job, while refreshComplete
 * runs when the request completes either way.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.SimilarityJobContract;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SimilarJobsPresenter extends AbsPresenter<SimilarityJobContract.SimilarityJobView> implements SimilarityJobContract.SimilarityJobPresenter {
    public SimilarJobsPresenter(SimilarityJobContract.SimilarityJobView mView) {
        super(mView);
    }

    @Override
    public void task() {

    }

    @Override
    public void getSimilarityJobs(String partJobId) {
        Map<String, String> map = new HashMap<>(  );
        // String.valueOf turns a null id into the text "null" instead of throwing.
        map.put("partJobId", String.valueOf(partJobId));
        //相似兼职列表数据
        HttpClient.create(JobService.class)
                .getRecommendJob(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .filter(response -> (response!=null && response.getData()!=null && response.getData().size()>0))
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<List<RecommendWorkEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<RecommendWorkEntity> data) {
                       mView.showRecommendJob(data);
                    }
                    @Override
                    public void onComplete() {
                        mView.refreshComplete();
                    }
                });
    }

    @Override
    public void loadMoreSimilarityJobs() {

    }

}
