/*
 * Shows jobs to browse for the daily subsidy task and counts how many have been browsed. The task
 * arrives in the launching intent as "task_info", and its finishCnt and bizCnt seed the local
 * counters. Rows open the detail screen with a countdown supplied through the adapter callback;
 * when that screen returns, onActivityResult checks the remaining countdown and asks the presenter
 * to record the job, and onFinishJobBrowserSuccess advances the counter. A job already in today's
 * browsed id list gets a zero countdown and is not reported again.
 */
package com.beldara.subsidy.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.beldara.customer.R;
import com.beldara.subsidy.adapter.JobItemHolder;
import com.beldara.subsidy.contract.JobBrowseContract;
import com.beldara.subsidy.entity.CurrentTaskSubsidyEntity;
import com.beldara.subsidy.presenter.JobBrowsePresenter;
import com.obdatix.common.commonadapter.CommonAdapter;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import java.util.List;

/**
 * @Des 浏览工作 领取补贴界面
 */
@Route(path = "/subsidy/browserJob")
public class BrowserJobsSubsidyActivity extends AbsBackActivity<JobBrowseContract.Presenter> implements JobBrowseContract.View {
    /**
     * Ten seconds, passed to the detail screen as the countdown for jobs not yet browsed today.
     */
    private static final long countDownTimeMs = 10 * 1000;
    private TextView browseCountText, browseInfoText, allowanceText;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private CommonAdapter<WorkEntity> jobAdapter;
    private CurrentTaskSubsidyEntity taskInfo;
    /**
     * Both stay 0 without task info, so showCountDown returns false and the header reads 0/0.
     */
    private int bizCount, finishedCount; // 浏览个数相关

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser_jobs_layout;
    }

    @Override
    protected void initView() {
        setTitle("每日任务领补贴");
        new JobBrowsePresenter(this);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("task_info")) {
            taskInfo = (CurrentTaskSubsidyEntity) intent.getSerializableExtra("task_info");
            if (taskInfo != null) {
                finishedCount = taskInfo.finishCnt;
                bizCount = taskInfo.bizCnt;
            }
        }

        initAdapter();
        browseCountText = findViewById(R.id.tv_browser_count);
        browseInfoText = findViewById(R.id.tv_browser_info);
        allowanceText = findViewById(R.id.tv_subsidy_amount);
        refreshLayout = findViewById(com.obdatix.point.R.id.swipe_refresh_layout);
        // post defers the call until the view's message queue runs, after this method has
        // returned.
        refreshLayout.post(() -> refreshLayout.setRefreshing(true));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getJobs();
            }
        });
        // Must come after the findViewById calls above, since it writes to browseCountText.
        refreshBrowseCountText();
        presenter.getJobs();

        if (taskInfo != null) {
            browseInfoText.setText("浏览" + bizCount + "个兼职，领" + taskInfo.allowance + "元补贴");
            allowanceText.setText(taskInfo.allowance + "元");
        }
    }

    private void initAdapter() {
        jobAdapter = new CommonAdapter<>(JobItemHolder.class, this);
        jobAdapter.registerHolderCallBack(new JobItemHolder.JobItemCallback() {
            @Override
            public boolean showCountDown() {
                // A countdown applies only while a target exists and is unmet: with bizCnt 3 and
                // finishCnt 3 this returns false.
                return bizCount > 0 && finishedCount < bizCount;
            }

            @Override
            public long getCountDownTime(String jobId) {
                return isJobBrowsedToday(jobId) ? 0 : countDownTimeMs;
            }
        });
        recyclerView = findViewById(com.obdatix.common.R.id.recyclerView);
        recyclerView.setAdapter(jobAdapter);
    }

    private void refreshBrowseCountText() {
        browseCountText.setText("已浏览(" + finishedCount + "/" + bizCount + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry count_down_time are handled; a positive remaining time means the
        // user left early, and the toast shows only while the task is unfinished.
        if (data != null && resultCode == Activity.RESULT_OK && data.hasExtra("count_down_time")) {
            if (data.getLongExtra("count_down_time", 0) > 0) {
                if (finishedCount < bizCount) {
                    ToastUtil2.showCustomizeToast(this, "浏览满10秒才算完成任务哦");
                }
            } else {
                // Zero remaining time means the countdown ran out; a missing partJobId reads as 0
                // and is checked and reported as "0".
                long partJobId = data.getLongExtra("partJobId", 0);
                if (!isJobBrowsedToday(String.valueOf(partJobId))) {
                    presenter.finishJobBrowser(String.valueOf(partJobId));
                    ToastUtil2.showCustomizeToast(this, "今日浏览岗位数+1");
                }
            }
        }
    }

    /**
     * Reads today's comma-separated id list from preferences; for "12,34" and jobId "34" the loop
     * returns true. An empty stored string splits into one empty element, so the jobId check
     * decides that case.
     */
    private boolean isJobBrowsedToday(String jobId) {
        String ids = SPUtil.getTodayHasBrowserJobs(this);
        String[] idArray = ids.split(",");
        if (idArray.length == 0 || TextUtils.isEmpty(jobId)) {
            return false;
        }
        for (String id : idArray) {
            if (jobId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (jobAdapter != null) {
            jobAdapter.onPageResume();
        }
    }

    @Override
    public void onGetJobsSuccess(List<WorkEntity> jobs) {
        // The spinner started in initView or by a pull is stopped before the list is replaced.
        refreshLayout.setRefreshing(false);
        jobAdapter.setDatas(jobs);
    }

    @Override
    public void hideProgress() {
        super.hideProgress();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onFinishJobBrowserSuccess(String jobId) {
        // Caps the counter at the target, so extra success callbacks never push the header past,
        // for example, 3/3.
        if (finishedCount < bizCount) {
            finishedCount += 1;
            refreshBrowseCountText();
        }
    }
}
