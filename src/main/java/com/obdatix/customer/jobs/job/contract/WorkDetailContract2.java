/*
 * Declares the job detail screen's MVP pair, with the View generic in its presenter type. The
 * Presenter covers collecting, applying, validation, switching among several jobs,
 * recommendations, a notice timer, and destroy. Two requests are overloaded: confirmDelivery and
 * getApplyValidateState each have a single-job form with jobID, isResumeOnline and position, as in
 * the other contracts, and a multi-job form that takes a SparseArray of jobs, the WorkDetailEntity
 * and an ApplyRequestEntity. The View has two onSignSuccess overloads, and the argument's static
 * type picks between them.
 */
package com.obdatix.customer.jobs.job.contract;

import android.os.Bundle;
import android.util.SparseArray;

import com.obdatix.customer.jobs.job.entity.ApplyRequestEntity;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;
import java.util.Map;

public class WorkDetailContract2 {

    /**
     * T is bounded by this Presenter, so an implementation may be typed to a narrower presenter
     * subtype and still be accepted by MvpView.
     */
    public interface View<T extends Presenter> extends MvpView<T>{

        /**
         * 检查报名状态
         * @param bundle
         * @param isOpen
         */
        void checkApplyStatus(Bundle bundle, boolean isOpen);
        /**
         * 设置是否已收藏
         * @param collection
         */
        void setCollection(boolean collection);

        /**
         * 设置对话框是否可用
         */
        void setDialogEnabled(String action, boolean isInterceptButton);

        /**
         * 对话框消失
         */
        void setDialogDismiss();

        /**
         * 吐司提示
         * @param message
         */
        void showToast(String message);

        /**
         * Gives the presenter the hosting BaseActivity without holding a Context itself.
         */
        BaseActivity getBaseActivity();
        
        /**
         * 报名成功
         * @param requestCode
         */
        void onSignSuccess(int requestCode);

        /**
         * 显示投诉
         * @param touristCode
         */
        void showOnComplaint(String touristCode);

        /**
         *  隐藏浮窗
         */
        void hideNoticePop();

        /**
         * 显示浮窗
         */
        void showNotice();

        /**
         * 报名成功
         * @param workResumeOnline
         */
        void onSignSuccess(boolean workResumeOnline);

        /**
         * Receives the result that getMultiJobItems requests.
         */
        void setMultiJobItems(PartJobRecommend result);

        /**
         * 显示推荐职位
         * @param recommendWorkEntities
         */
        void showRecommendJob(List<RecommendWorkEntity> recommendWorkEntities);
    }

    /**
     * Extends BasePresenter and also declares its own destroy, which implementations must provide
     * separately.
     */
    public interface Presenter extends BasePresenter{

        /**
         * 收藏
         * @param mWorkDetailEntity
         * @param partJobId
         */
        void collect(WorkDetailEntity mWorkDetailEntity,long partJobId);

        /**
         * 报名
         * @param jobList
         * @param applyRecommendPartJobIds
         */
        void confirmDelivery(SparseArray jobList, String applyRecommendPartJobIds, String cancelRecommendPartJobIds, WorkDetailEntity detailEntity, ApplyRequestEntity requestEntity, boolean isResumeOnline);

        /**
         * The single-job overload differs from the multi-job one by parameter types, so a call
         * with a long jobID resolves here.
         */
        void confirmDelivery(long jobID, boolean isResumeOnline, int position);

        /**
         * Like the confirmDelivery pair, this single-job form is chosen whenever the first
         * argument is a long rather than a SparseArray.
         */
        void getApplyValidateState(long jobID, boolean isResumeOnline, int position);

        /**
         * 获取接口校验
         * @param jobList
         * @param jobCheckListMap
         * @param mWorkDetailEntity
         * @param applyRequestEntity
         * @param isResumeOnline
         */
        void getApplyValidateState(SparseArray jobList, Map<String,Boolean> jobCheckListMap, WorkDetailEntity mWorkDetailEntity, ApplyRequestEntity applyRequestEntity, boolean isResumeOnline);

        /**
         * 获取多职位信息
         * @param jobID
         * @param bundle
         * @param changeJob
         */
        void getMultiJobItems(String jobID, Bundle bundle, boolean changeJob);
        /**
         * 通知计时
         */
        void noticeTimer();

        void jobFlashFocus();

        /**
         * 设置传入的数据
         * @param mBundle
         */
        void setBundle(Bundle mBundle);


        /**
         * Takes the job ID as a String, as getMultiJobItems does, while the single-job apply
         * methods take a long, so callers convert between the two.
         */
        void getRecommendJob(String jobId);

        /**
         * 销毁
         */
        void destroy();

    }

}
