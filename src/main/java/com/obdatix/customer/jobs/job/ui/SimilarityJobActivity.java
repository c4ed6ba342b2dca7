/*
 * Shows a pull-to-refresh list of jobs similar to the one whose id arrives in the "partJobId"
 * route extra. initView reads the id, wires the list and issues the first request, and onRefresh
 * repeats the same request. The view callbacks refreshComplete and showRecommendJob stop the
 * spinner and replace the list data. Tapping a row opens the job detail route with that row's id
 * and remark.
 */
package com.obdatix.customer.jobs.job.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.adapter.listener.OnItemClickListener;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.SimilarityJobAdapter;
import com.obdatix.customer.jobs.job.contract.SimilarityJobContract;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.presenter.SimilarJobsPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.obdatix.lib.qtsrouterapi.route.parser.RouteParamParser;

import java.util.List;

/**
 * @desc 类似岗位
 */
@Route(path = "/jobs/similarity_job")
public class SimilarityJobActivity extends AbsBackActivity<SimilarityJobContract.SimilarityJobPresenter> implements SwipeRefreshLayout.OnRefreshListener,
        SimilarityJobContract.SimilarityJobView {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SimilarityJobAdapter jobAdapter;
    private Long partJobId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_similarity_job;
    }

    @Override
    protected void initView() {
        new SimilarJobsPresenter(this);
        setTitle("类似岗位");
        // A missing extra yields -1, which is treated as bad input: a toast is shown and the
        // screen closes before any view is wired or any request is made.
        partJobId = RouteParamParser.parse(getIntent().getExtras(), "partJobId", -1L);
        if (partJobId == -1) {
            ToastUtil2.showShortStr("数据错误");
            finish();
            return;
        }
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green_v46));
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        jobAdapter = new SimilarityJobAdapter();
        recyclerView.setAdapter(jobAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The spinner is switched on by hand so the first load shows progress; refreshComplete
        // switches it off.
        swipeRefreshLayout.setRefreshing(true);
        // The id is sent as a decimal string, so 12345L becomes "12345".
        presenter.getSimilarityJobs(Long.toString(partJobId));
        jobAdapter.setOnItemClick(new OnItemClickListener<RecommendWorkEntity>() {
            @Override
            public void onClick(RecommendWorkEntity entity, int pos) {
                // Opens the detail screen for the tapped entity, passing its partJobId as a long
                // extra and its remark as a string extra.
                RouteNavigator.newInstance("/jobs/workdetail")
                        .withLong("partJobId", entity.partJobId)
                        .withString("qtsRemark", entity.qtsRemark)
                        .navigation();
            }
        });
    }

    @Override
    public void onRefresh() {
        // A swipe reuses the id read in initView, so every refresh asks for the same job's
        // matches.
        presenter.getSimilarityJobs(Long.toString(partJobId));
    }


    @Override
    public void refreshComplete() {
        // Clears the spinner only when it is showing, so this callback can run after any load.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showRecommendJob(List<RecommendWorkEntity> list) {
        jobAdapter.updateDataSet(list);
    }
}
