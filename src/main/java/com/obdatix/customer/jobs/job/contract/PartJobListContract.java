package com.obdatix.customer.jobs.job.contract;

import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.List;

/**
 * Holds only the nested View and Presenter interfaces. It has no state and nothing to
 * instantiate.
 */
public class PartJobListContract {

    public interface View extends MvpView<Presenter> {
        /**
         * Same signature as Fragment.isAdded, so a Fragment implementing this view satisfies it
         * without extra code.
         */
        boolean isAdded();

        void setNoData();

        void setNetError();

        /**
         * 设置上拉加载还是刷新
         *
         * @param isLoad 是否上拉加载
         */
        void setPullLoadEnable(boolean isLoad);

        /**
         * 加载数据完成
         */
        void onLoadComplete();

        /**
         * 加载数据
         *
         * @param workList          兼职工作
         * @param jianzhiTagEntity 工作标签
         */
        void onLoadList(List<WorkEntity> workList, JianzhiTagEntity jianzhiTagEntity);

        void onRequestTag(JianzhiTagEntity jianzhiTagEntity);

        void onSignSuccess(int position);
    }

    public interface Presenter extends BasePresenter {

        /**
         * 获取具体工作列表
         */
        void getPartJobList();

        /**
         * 加载数据
         */
        void loadData();

        /**
         * 加载更多
         */
        void loadMore();

        /**
         * 下拉刷新
         */
        void refresh();

        /**
         * Same signature as getApplyValidateState in the other job-list contracts.
         */
        void getApplyValidateState(long jobID, boolean isResumeOnline, int position);

        void confirmDelivery(long jobID, boolean isResumeOnline, int position);

    }
}
