/*
 * Supplies the search screen with its default hint, hot search terms, local search history and the
 * list from requestPerfectRecommend. task fires three network requests and one synchronous read of
 * the local search_history file. The requests are asynchronous, so their results reach the view in
 * any order. historyItems mirrors the stored history: getHistoryData replaces it with the file's
 * list, saveKeyWord moves or adds a keyword at the front and rewrites the file, and clearHistory
 * empties both.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.contract.SearchHistoryContract;
import com.obdatix.customer.jobs.job.entity.HintDefaultEntity;
import com.obdatix.customer.jobs.job.entity.SearchHistoryBean;
import com.obdatix.customer.jobs.job.entity.SearchHistoryItemBean;
import com.obdatix.common.util.FileUtil;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchHistoryPresenter extends BasePresenter<SearchHistoryContract.SearchHistoryView> implements SearchHistoryContract.Presenter{
    /**
     * Newest-first keyword list; it starts empty and keeps its previous contents when no history
     * file is found.
     */
    private List<SearchHistoryItemBean> historyItems = new ArrayList<>();

    public SearchHistoryPresenter(SearchHistoryContract.SearchHistoryView mView,Bundle savedInstanceState) {
        super(mView);
    }

    @Override
    public void task() {
        loadHintDefault();
        loadHintHot();
        getHistoryData();
        getRecommendPerfect();
    }

    @Override
    public void getHistoryData(){
        // A null result hides the history section; otherwise each stored item's name becomes one
        // HintDefaultEntity for the view.
        SearchHistoryBean searchHistoryBean =  (SearchHistoryBean)FileUtil.GetLocalFile(mView.getViewActivity(),"search_history");
        if(searchHistoryBean != null){
            List<HintDefaultEntity> entityes =new ArrayList<>();
            // historyItems is replaced by the loaded list so later saves start from what is
            // stored.
            historyItems = searchHistoryBean.getHistoryName();
            for(SearchHistoryItemBean historyBean: historyItems){
                entityes.add(new HintDefaultEntity(historyBean.getHistoryName()));
            }
            mView.onHistoryDataInited(entityes);
        }else{
            mView.setShowHistory(false);
        }

    }
    @Override
    public void clearHistory(){
        // The file is cleaned and the in-memory list cleared before reloading, so the reload reads
        // the cleaned file and the view is refreshed through getHistoryData.
        FileUtil.CleanFile(mView.getViewActivity(),"search_history");
        historyItems.clear();
        getHistoryData();
    }
    @Override
    public void saveKeyWord(String text){
        SearchHistoryItemBean item = new SearchHistoryItemBean();
        item.setType(0);
        item.setHistoryName(text);
        // Duplicates are matched by SearchHistoryItemBean's equals; a repeated keyword is removed
        // and re-added at the front instead of appearing twice.
        if(historyItems.contains(item)){
            historyItems.remove(item);
        }
        historyItems.add(0,item);
        // At most one item is dropped per save. For example, with nine saved keywords, adding a
        // tenth makes ten, and the oldest one at the end is removed, leaving nine.
        if(historyItems.size() > 9){
            historyItems.remove(historyItems.size() -1);
        }
        SearchHistoryBean searchHistoryBean = new SearchHistoryBean();
        searchHistoryBean.setHistoryName(historyItems);
        searchHistoryBean.setKeyName("history");
        // The whole list is rewritten on every save; historyItems is not pushed to the view here.
        FileUtil.SaveLocalFile(mView.getViewActivity(),searchHistoryBean,"search_history");

    }

    @Override
    public void getRecommendPerfect() {
        // Sent with no parameters; the returned jump entries go to the view as delivered.
        Map<String, String> params = new HashMap<>();
        HttpClient.create(JobService.class).requestPerfectRecommend(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<List<JumpEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<JumpEntity> response) {
                        mView.showPerfectRecommend(response);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 请求接口获取默认提示文案
     */
    private void loadHintDefault() {
        Map<String, String> params = new HashMap<>();
        HttpClient.create(JobService.class).requestHintDefaut(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<HintDefaultEntity>(mView.getViewActivity()) {
                    @Override
                    public void onNext(HintDefaultEntity response) {
                        mView.setHintDefault(response.name);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 请求热点搜索的词条
     */
    private void loadHintHot() {
        Map<String, String> params = new HashMap<>();
        HttpClient.create(JobService.class).requestHintHot(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new BaseObserver<ArrayList<HintDefaultEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(ArrayList<HintDefaultEntity> response) {
                        mView.setHintHot(response);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
