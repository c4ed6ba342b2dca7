/*
 * Lists the jobs for one tag with pull to refresh and load-more paging, driven by
 * PartJobListPresenter built from the launch extras. The view callbacks are onRequestTag for the
 * header image and title, onLoadList for each page's jobs and onLoadComplete to stop the spinner.
 * setNetError and setNoData cover the list with an ErrorFragment. Tapping a row logs tracking
 * events and opens job detail. A sign tap remembers the row and, if the user is logged in, asks
 * the presenter to validate an apply under request code 200; onSignSuccess for that code then
 * marks the remembered row as applied.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ListUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.util.notification.NotificationHelper;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.customer.jobs.job.adapter.WorkListAdapter;
import com.obdatix.customer.jobs.job.contract.PartJobListContract;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.presenter.PartJobListPresenter;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;

import java.util.List;
import java.util.Locale;

/**
 * 兼职标签
 */
@Route(path = "/jobs/work_tag")
public class WorkTagActivity extends AbsBackActivity<PartJobListContract.Presenter> implements PartJobListContract.View {
    private WorkListAdapter workTagAdapter;
    private AutoSwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private ErrorFragment errorFragment;
    /**
     * 报名后对应实体以及ViewHolder
     */
    private WorkEntity pendingEntity;
    /**
     * The row whose sign button was tapped last, redrawn in place by onSignSuccess without
     * reloading the list.
     */
    private WorkListAdapter.WorkViewHolder pendingSignHolder;
    /**
     * The position pair passed with every click and exposure event from this list.
     */
    TrackPositionIdEntity trackPositionId = new TrackPositionIdEntity(1085L, 1001L);

    @Override
    protected int getLayoutId() {
        return R.layout.job_activity_work_tag;
    }

    @Override
    protected void initView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        new PartJobListPresenter(this, getIntent().getExtras());
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // A swipe restarts the list through refresh, and reaching the end asks for the next page
        // through loadMore.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refresh());

        recyclerView = findViewById(R.id.main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnLoadMoreListener(() -> presenter.loadMore());
        presenter.task();
        presenter.refresh();

        PushMessageBean notificationBundle = (PushMessageBean)
                getIntent().getSerializableExtra("PushMessageBean");
        if (notificationBundle != null) {
            sendPushNotification(notificationBundle);
        }
    }

    @Override
    public void pageResumeNeedRefresh(){
        super.pageResumeNeedRefresh();
        // A resume refresh reloads both the data and the list.
        presenter.loadData();
        presenter.refresh();
    }
    // 推送统计
    private void sendPushNotification(PushMessageBean notificationBundle) {
        NotificationHelper.getInstance().sendNotificationMsg(
                this, notificationBundle.getType(),
                String.valueOf(notificationBundle.getDataId()),
                notificationBundle.getPushOrderNumber());
    }


    @Override
    public void onRequestTag(JianzhiTagEntity tagEntity) {
        // Before the first non-empty page there is no adapter, so the header image is dropped
        // then; the title is always set.
        if (workTagAdapter != null && recyclerView != null) {
            workTagAdapter.setHeadImage(tagEntity.getImage());
            recyclerView.notifyDataSetChanged();
        }
        setTitle(tagEntity.getName());
    }

    @Override
    public void onLoadComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadList(List<WorkEntity> works, JianzhiTagEntity jianzhiTagEntity) {
        // A null or empty page hides the list and shows the no-data view.
        if (!ListUtil.isEmpty(works)) {
            // The adapter and its listeners are created on the first non-empty page, and later
            // pages are swapped into it with setData.
            if (workTagAdapter == null) {
                workTagAdapter = new WorkListAdapter(this, works, jianzhiTagEntity);
                recyclerView.setAdapter(workTagAdapter);

                workTagAdapter.setOnItemClickListener(new WorkListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, WorkEntity entity) {
                        // Tracking positions are 1-based, so row 0 is reported as 1.
                        EventTracker.statisticPartimeJobNewEventActionC(trackPositionId,position + 1, entity.getPartJobId(),entity.getDistance());
                        statisticsItemClick(position, entity, false);
                        RouteNavigator navigator = RouteNavigator.newInstance("/jobs/workdetail")
                                .withLong("partJobId", entity.getPartJobId());
                                // The detail screen gets the job id and the label apply source,
                                // navigated from this activity.
                                navigator.withString("applySourceType", "PART_JOB_LABEL_APPLY");
                                navigator.navigation(WorkTagActivity.this);
                    }

                    @Override
                    public void onSignBtnClick(WorkEntity entity, WorkListAdapter.WorkViewHolder holder) {
                        // The row is stored before the login check, so it stays pending when the
                        // login route is taken instead.
                        pendingEntity = entity;
                        pendingSignHolder = holder;
                        if (!LoginUtil.isLogout(WorkTagActivity.this)) {
                            // Request code 200 is the value that onSignSuccess and
                            // onActivityResult match.
                            presenter.getApplyValidateState(entity.getPartJobId(), true, 200);
                        } else {
                            RouteNavigator.newInstance("/login/login").navigation();
                        }
                    }
                });

                // Exposure events also use 1-based positions, with the distance wrapped in a
                // one-element array.
                workTagAdapter.setOnItemShowListener((position, item) -> EventTracker.statisticPartimeJobNewEventActionP(trackPositionId,position + 1, item.getPartJobId(),new String[]{item.getDistance()}));
            } else {
                workTagAdapter.setData(works, jianzhiTagEntity);
                recyclerView.notifyDataSetChanged();
            }
            recyclerView.setVisibility(View.VISIBLE);
            hideEmptyView();
        } else {
            recyclerView.setVisibility(View.GONE);
            setNoData();
        }
    }

    /**
     * Builds "C006" for a sign or "C004" for a row tap, followed by the 1-based position as four
     * digits, so a tap on row 6 gives "C0040007". The only call here passes false.
     */
    private void statisticsItemClick(int pos, WorkEntity data, boolean isSign) {
        StringBuilder builder = new StringBuilder();
        if (isSign) {
            builder.append("C006");
        } else {
            builder.append("C004");
        }

        // Positions above 9999 produce more than four digits.
        builder.append(String.format(Locale.getDefault(), "%04d", pos + 1));
        String hashString = builder.toString();

        StatisticsUtil.simpleStatisticsPartJobIdAction(this, hashString, data.getPartJobId());
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        recyclerView.setLoadMore(enable);
    }

    @Override
    public boolean isAdded() {
        // The page counts as added while it is not finishing.
        return !isFinishing();
    }

    @Override
    public void setNetError() {
        recyclerView.setVisibility(View.GONE);
        // setNetError passes status 2 and setNoData passes status 3 to the shared ErrorFragment.
        showEmptyView(2);
    }

    @Override
    public void setNoData() {
        recyclerView.setVisibility(View.GONE);
        showEmptyView(3);
    }

    public void showEmptyView(int type) {
        if (errorFragment == null) {
            errorFragment = new ErrorFragment();
        }
        // One ErrorFragment is reused, with its status and pull-to-refresh tip updated and then
        // placed into the swipe layout's container.
        errorFragment.setStatus(type);
        errorFragment.setTextTip(getString(R.string.pullRefresh));
        getSupportFragmentManager().beginTransaction().replace(R.id.swipe_refresh_layout,
                errorFragment).commitAllowingStateLoss();
    }

    public void hideEmptyView() {
        // Removes the fragment only while it is attached, so a call before any error does nothing.
        if (errorFragment != null && errorFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(errorFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onSignSuccess(int requestCode) {
        switch (requestCode) {
            case 200:
                if (pendingEntity != null && pendingSignHolder != null) {
                    // Marks the remembered entity with status "1" and redraws that row's button
                    // from it.
                    pendingEntity.setStatus("1");
                    pendingSignHolder.setupBtState(pendingEntity);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for code 200 that comes back with code 102 is handled the same way as a
        // successful sign.
        if (requestCode == 200 && resultCode == 102) {
            onSignSuccess(200);
        }
    }
}
