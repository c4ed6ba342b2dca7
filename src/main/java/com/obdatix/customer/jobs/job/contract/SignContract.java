package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignSuccessPageEntity;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * Nested interfaces of an interface are implicitly public and static, so they can be used as
 * SignContract.View and SignContract.Presenter.
 */
public interface SignContract {

    interface View extends MvpView<SignContract.Presenter> {
        void showButton();

        void showState();

        void showRecommend(SignSuccessPageEntity recommendList);

        void showChooseDialog(List<SignChooseInfoEntity> list);

        void showResumeDialog(boolean resumeIsFull);

        /**
         * 报名成功
         * @param entity
         * @param workResumeOnline
         */
        void applySuccess(ApplySuccessResponse entity, boolean workResumeOnline);

        /**
         * Takes no argument, so no failure detail reaches the view through this call.
         */
        void applyFailed();

        void onSignSuccess(int position);
    }

    interface Presenter extends BasePresenter {
        /**
         * 获取报名成功页面信息
         * @param workID
         */
        void getSuccessPageInfo(long workID);
        /**
         * 获取选择框信息
         * @param jobID
         */
        void getChooseDailogInfo(final long jobID);
        /**
         * 提交选择
         * @param jobID
         * @param partJobApplyIds
         * @param problemParam
         */
        void commitChooseInfo(long jobID, String partJobApplyIds, String problemParam);
        /**
         * Takes a position, but applySuccess below does not. Only the position-carrying calls can
         * feed an index back to the view.
         */
        void getApplyValidateState(long jobID, boolean isResumeOnline, int position);

        /**
         * 发送请求
         * @param jobID
         * @param isResumeOnline
         */
        void applySuccess(long jobID, boolean isResumeOnline);

        /**
         * 报名
         * @param jobID
         * @param isResumeOnline
         */
        void confirmDelivery(long jobID, boolean isResumeOnline, int position);
    }
}
