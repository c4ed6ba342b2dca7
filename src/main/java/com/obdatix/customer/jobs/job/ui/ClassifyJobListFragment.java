/*
 * Shows the jobs of one class in a pull-to-refresh, load-more list and lets a row sign up in
 * place. newInstance stores the class id as the classIds argument, which onCreateView hands to a
 * PartJobListPresenter; the refresh and scroll listeners call the presenter, and it answers
 * through onLoadList, onLoadComplete, setPullLoadEnable, setNoData and setNetError. A sign-up tap
 * remembers its row so that onSignSuccess, reached from the presenter or from onActivityResult,
 * can mark that row as signed up.
 */
package com.obdatix.customer.jobs.job.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdatix.common.component.AutoSwipeRefreshLayout;
import com.obdatix.common.component.LoadMoreRecyclerView;
import com.obdatix.common.fragment.ErrorFragment;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.customer.jobs.job.adapter.WorkListAdapter;
import com.obdatix.customer.jobs.job.contract.PartJobListContract;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.presenter.PartJobListPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;

import java.util.List;

/**
 * One page of the class archive: the jobs of one class (argument classIds), pulled to refresh and
 * paged as they scroll; a row opens the detail, its button signs up.
 */
public class ClassifyJobListFragment extends AbsFragment<PartJobListContract.Presenter> implements PartJobListContract.View {
    private AutoSwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private WorkListAdapter adapter;
    /**
     * The job whose sign button was tapped last, null until the first tap; kept with pendingHolder
     * so a later success redraws that row.
     */
    private WorkEntity pendingEntity;
    private WorkListAdapter.WorkViewHolder pendingHolder;

    public static ClassifyJobListFragment newInstance(long classificationId) {
        Bundle args = new Bundle();
        // The id is stored as text, so 12 becomes "12" under classIds.
        args.putString("classIds", String.valueOf(classificationId));
        ClassifyJobListFragment fragment = new ClassifyJobListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.job_activity_work_tag, container, false);
        // Built before the listeners and the first refresh, which all call the presenter.
        new PartJobListPresenter(this, getArguments());
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refresh());
        recyclerView = view.findViewById(R.id.main_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setOnLoadMoreListener(() -> presenter.loadMore());
        // Loads the first page as soon as the view exists, without waiting for a pull.
        presenter.refresh();
        return view;
    }

    @Override
    public void onLoadList(List<WorkEntity> works, JianzhiTagEntity tagEntity) {
        // The first result builds the adapter and its click handling; later pages and refreshes
        // only swap the data into it.
        if (adapter == null) {
            adapter = new WorkListAdapter(getContext(), works, tagEntity);
            adapter.setOnItemClickListener(new WorkListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, WorkEntity entity) {
                    RouteNavigator.newInstance("/jobs/workdetail")
                            .withLong("partJobId", entity.getPartJobId())
                            .navigation(getContext());
                }

                @Override
                public void onSignBtnClick(WorkEntity entity, WorkListAdapter.WorkViewHolder holder) {
                    // Stored before the login check, so the last tapped row is always the one
                    // onSignSuccess updates.
                    pendingEntity = entity;
                    pendingHolder = holder;
                    if (LoginUtil.isLogout(getContext())) {
                        RouteNavigator.newInstance("/login/login").navigation();
                    } else {
                        // Request code 200 is the one onSignSuccess and onActivityResult test, so
                        // a success of this check comes back to this row.
                        presenter.getApplyValidateState(entity.getPartJobId(), true, 200);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(works, tagEntity);
            recyclerView.notifyDataSetChanged();
        }
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestTag(JianzhiTagEntity tagEntity) {
    }

    @Override
    public void onLoadComplete() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        recyclerView.setLoadMore(enable);
    }

    @Override
    public void setNoData() {
        showEmptyView(3);
    }

    @Override
    public void setNetError() {
        showEmptyView(2);
    }

    /**
     * Status 3 goes with no data and status 2 with a network error; both hide the list and put an
     * ErrorFragment in the refresh layout.
     */
    private void showEmptyView(int status) {
        recyclerView.setVisibility(View.GONE);
        ErrorFragment errorFragment = new ErrorFragment();
        errorFragment.setStatus(status);
        errorFragment.setTextTip(getString(R.string.pullRefresh));
        // commitAllowingStateLoss lets the swap run even after the state is saved, where commit
        // would throw.
        getChildFragmentManager().beginTransaction().replace(R.id.swipe_refresh_layout, errorFragment).commitAllowingStateLoss();
    }

    @Override
    public void onSignSuccess(int requestCode) {
        // Needs both pending values, so a success before any tap changes nothing; the job gets
        // status "1" and the holder redraws its button from it.
        if (requestCode == 200 && pendingEntity != null && pendingHolder != null) {
            pendingEntity.setStatus("1");
            pendingHolder.setupBtState(pendingEntity);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 102 for request 200 is handled the same as a sign-up success.
        if (requestCode == 200 && resultCode == 102) {
            onSignSuccess(200);
        }
    }
}
