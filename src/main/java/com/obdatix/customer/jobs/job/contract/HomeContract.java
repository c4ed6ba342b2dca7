/*
 * Ties the home screen's view and presenter together as an MVP pair. The Presenter declares
 * requests such as paging by page number, refreshing home data, fetching detail by dailyJobId, and
 * applying for a job by ID. The View declares the callbacks that receive results, empty states and
 * refresh completion. The int constants give request codes that callers share.
 */
package com.obdatix.customer.jobs.job.contract;

import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.CustomJobResp;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.homepage.bean.HelpCashShareBean;
import com.obdatix.customer.jobs.job.entity.IncentiveNumberResp;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.entity.RecommendCustomJobResp;
import com.obdatix.customer.jobs.job.entity.TodayResp;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

public interface HomeContract {
    /**
     * Binding MvpView to HomeContract.Presenter means an implementing view is typed to this
     * contract's presenter, not to another contract's.
     */
    interface View extends MvpView<HomeContract.Presenter> {
        /**
         * isRefresh tells the view whether the list replaces the current one; list is marked
         * non-null, while adData has no annotation.
         */
        void showJobList(@NonNull List<WorkEntity> list, List<TTNativeExpressAd> adData, boolean isRefresh);
        /**
         * isListEnd tells the view that no further page follows this one.
         */
        void showMoreJobList(@NonNull List<WorkEntity> list, boolean isListEnd);
        void showQuickEarnMoney(IncentiveNumberResp data);
        void showRes(List<JumpEntity> res);
        void showPerfectRes(List<JumpEntity> res);
        void showNewRes(List<JumpEntity> res);
        void showHead(List<JumpEntity> res);
        void showRecommendJob(RecommendCustomJobResp data);
        void showTodayJob(TodayResp data);
        void showPerfectDetailPop(PerfectJobDetailResp data);
        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity info);
        void onGetCashSubsidyInfoFailed();
        /**
         * The int position here matches the position argument passed to getApplyValidateState and
         * confirmDelivery, so the view can find the row that was signed.
         */
        void onSignSuccess(int position);
        void showActivityPop(List<JumpEntity> data);
        void refreshComplete();
        void updateVLayout();
        void showEmpty();
        void showEmptyTodayJob();
        void showEmptyJobList();
        void helpCommitSuccess();
        void showHelpCashDialog(HelpCashShareBean shareBean);
    }

    interface Presenter extends BasePresenter {
        /**
         * pageNo is supplied by the caller, so the view side tracks which page comes next.
         */
        void loadMoreJobList(int pageNo);
        void performHomeInfo();
        void performTaoCMD();
        void performRecommendJob();
        void performUpdateCustomJobInfo(CustomJobResp job);
        void fetchPerfectDetail(long dailyJobId);
        void getCashSubsidyInfo();
        void getApplyValidateState(long jobID, boolean isResumeOnline, int position);
        void confirmDelivery(long jobID, boolean isResumeOnline, int position);
        void getActivityPopStatus();
        void refreshVideoAdCount();
        void getHelpCashShareData(String redParticipate);
        void helpCommit(String redParticipate);
    }

    /**
     * Interface fields are implicitly public static final constants; the six values are 200, 210,
     * 220, 230, 240 and 250, and all of them differ, so a returned request code matches at most
     * one.
     */
    int REQUEST_CODE_200 = 200;
    int REQUEST_CODE_210 = 210;
    int REQUEST_CODE_220_1 = 220;
    int REQUEST_CODE_230_1 = 230;
    int REQUEST_CODE_240_1 = 240;
    int REQUEST_CODE_250_1 = 250;
}
