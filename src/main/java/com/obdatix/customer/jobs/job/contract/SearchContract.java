package com.obdatix.customer.jobs.job.contract;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.WorkListHeaderEntity;
import com.obdatix.customer.jobs.job.entity.SearchHistoryBean;
import com.obdatix.customer.jobs.job.entity.SearchHistoryItemBean;
import com.obdatix.customer.jobs.job.entity.SearchHotListBean;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;

import java.util.HashMap;
import java.util.List;

/**
 * Holds only the nested Presenter and View interfaces. It has no state and nothing to
 * instantiate.
 */
public class SearchContract {
    /**
     * The setters (query, sort rules, work time, sex type, page number) return nothing. Search
     * state therefore lives in the implementation between calls, and it must be set before a
     * reload or load-more uses it.
     */
    public interface Presenter extends BasePresenter {
        /**
         * 设置搜索关键词
         *
         * @param query
         */
        void setQuery(String query);

        /**
         * 是否尚未刷新
         *
         * @return
         */
        boolean hasNotRefresh();

        /**
         * 设置列表更新
         */
        void setListReload();

        /**
         * 设置加载更多
         */
        void setListLoadMore();

        /**
         * 设置排序规则
         *
         * @param sortRules
         */
        void setSortRules(String sortRules);

        /**
         * 设置工作时段
         *
         * @param workTime
         */
        void setWorkTime(String workTime);

        /**
         * 设置性别要求
         *
         * @param sexType
         */
        void setSexType(String sexType);

        /**
         * 初始化传入数据
         */
        void initData();

        /**
         * 获取初始化排序列表
         */
        void getInitSortList();

        /**
         * 设置页码
         *
         * @param pageNo
         */
        void setPageNo(int pageNo);

        /**
         * 搜索热词
         */
        void getHotKeyWords();


        /**
         * 删除当条历史记录
         *
         * @param SearchHistoryItemBean
         */
        void deleteHistory(SearchHistoryItemBean SearchHistoryItemBean);

        /**
         * 清除历史记录
         *
         */
        void clearHistory();

        /**
         * 保存历史搜索
         *
         * @param query
         */
        void saveHistory(String query);

        /**
         * Same signature as in the other job-list contracts. The position identifies the list
         * item.
         */
        void getApplyValidateState(long jobID, boolean isResumeOnline, int position);

        void statisticsListClick(WorkEntity workEntity);

        /**
         * Pairs with getApplyValidateState above. Both take jobID, isResumeOnline and position in
         * the same order.
         */
        void confirmDelivery(long jobID, boolean isResumeOnline, int position);
    }

    /**
     * initView takes sexType and cityId as long, while Presenter.setSexType takes a String. The
     * value needs converting when passed between them.
     */
    public interface View extends MvpView<Presenter> {
        /****
         * 请求数据
         * @param setSortRulesTimeStamp
         * @param query
         * @param cityId
         * @param sexType
         * @param workTime
         */
        void initView(boolean setSortRulesTimeStamp, String query, long cityId, long sexType, String workTime);

        /**
         * 添加数据兼职列表
         *
         * @param jianzhiList
         * @param entity
         */
        void addData(List<WorkEntity> jianzhiList, TrackPositionIdEntity entity);

        /**
         * 设置分页
         *
         * @param isLoadMore 是否加载更多
         */
        void setPullLoadEnable(boolean isLoadMore);

        /**
         * 数据加载完毕
         */
        void onLoadComplete();

        /**
         * 链接出错
         */
        void setNetError();

        /**
         * 没有数据
         */
        void setNoData();

        void setAdapterNull();

        /**
         * 设置刷新状态
         *
         * @param isRefreshing
         */
        void setRefreshing(boolean isRefreshing);

        /**
         * 数据设置成功
         */
        void setDataSuccess();

        /**
         * 增加广告
         */
        void addAdDataSet();

        /**
         * 待搜索
         *
         * @param query
         */
        void setWorkText(String query);

        /**
         * 排序结果
         *
         * @param entity
         */
        void onGetInitSortList(WorkListHeaderEntity entity);

        /**
         * 搜索热词
         *
         * @param mSearchHistoryList
         */
        void onGetHotKeyWords(SearchHotListBean mSearchHistoryList);

        /**
         * 历史记录
         *
         * @param searchHistoryBean
         * @param searchHistoryListTemp
         */
        void onHistoryDataInited(SearchHistoryBean searchHistoryBean, List<SearchHistoryItemBean> searchHistoryListTemp);

        void onSignSuccess(int position);

        /**
         * Same signature as Fragment.isAdded, so a Fragment implementing this view satisfies it
         * directly.
         */
        boolean isAdded();

        void cityHasNotOpen();

        /**
         * 获取区域
         *
         * @return
         */
        HashMap<Integer, String> getAreaId();

        /**
         * The contract says nothing about an empty or null result. Callers should handle both.
         */
        List<String> getClearingForm();
    }
}
