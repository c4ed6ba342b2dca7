/*
 * Pairs the similar-jobs view and presenter: the presenter fetches jobs similar to one part-job id
 * and loads further pages. The view takes each resulting list and is told when a refresh has
 * completed.
 */
package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

public class SimilarityJobContract {

    public interface SimilarityJobView extends MvpView<SimilarityJobPresenter> {
        void refreshComplete();

        void showRecommendJob(List<RecommendWorkEntity> list);
    }

    public interface SimilarityJobPresenter extends BasePresenter {
        void getSimilarityJobs(String partJobId);

        void loadMoreSimilarityJobs();
    }
}
