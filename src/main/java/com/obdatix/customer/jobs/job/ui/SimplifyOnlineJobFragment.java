/*
 * Shows a paged, pull-to-refresh list of part-time jobs fetched from JobService, mixes in ad
 * entries and server-supplied inserts at fixed indexes, and lets the user open a job, follow an
 * ad, or apply from the list. Control starts in onCreateView, which inflates once and calls
 * requestData; the refresh and load-more listeners adjust mPageNum and then also call requestData.
 * Each page response goes through appendWorks, into mWorkList, through insertAdWorks and into a
 * single JobListAdapter2, and the response outcome decides whether the list, empty, error or
 * loading view is shown. Applying runs a validation call, then the real apply, then marks the
 * pending row as applied. Exposure tracking shares mExposureMap between a Handler, which runs on
 * scroll or when the page becomes visible, and a background reset, which runs on pause or hide.
 * Subclasses supply extra request parameters and the tracking module id.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdatix.common.component.pullrefresh.LoadMoreSmoothSwipeRefreshLayout;
import com.obdatix.common.component.pullrefresh.SmoothListView;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ListUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.NetUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.util.ViewUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.JobListAdapter2;
import com.obdatix.customer.jobs.job.event.ApplySuccessEvent;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.obdatix.lib.qtsrouterapi.route.util.RouteJumper;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qeventbus.EventBus;
import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.entity.EventEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

/**
 * Subclasses must implement setParams and getTrackerModule. Paging state lives in instance fields
 * that last as long as the fragment, which can outlive its view because mRootView is reused.
 */
public abstract class SimplifyOnlineJobFragment extends BaseFragment {
    private static final String TAG = OnlineJobListFragment.class.getSimpleName();
    /**
     * Value of Message.what that makes the exposure handler scan mExposureMap; the handler ignores
     * any other message.
     */
    private static final int MSG_CHECK_EXPOSURE = 1000;

    /**
     * 排序规则, 默认不需要排序
     */
    private String mSortRules = "";
    /**
     * Inflated once and kept across onCreateView calls, so the view fields found from it stay
     * bound to the same views when the fragment's view is recreated.
     */
    private View mRootView;
    private LoadMoreSmoothSwipeRefreshLayout mRefreshLayout;
    private SmoothListView mListView;
    private LinearLayout mLoadingView;
    private JobListAdapter2 mAdapter;
    private View mDefaultView;
    private TextView mEmptyTips;
    private Button mEmptyButton;
    protected JobService mJobService;
    /**
     * Ad works (object type 2) and other works from the pages loaded since the last page-1
     * response, rebuilt by appendWorks. All four lists are created lazily and stay null until a
     * work of that kind arrives.
     */
    private List<WorkEntity> adWorkList;
    private List<WorkEntity> adWorkCache;
    private List<WorkEntity> normalWorkList;
    private List<WorkEntity> normalWorkCache;
    /**
     * The list handed to the adapter. On page 1 it is replaced by the response's own results list;
     * later pages and inserts are added to it in place.
     */
    private List<WorkEntity> mWorkList = new ArrayList<>();
    /**
     * Row whose sign button was pressed, remembered with its holder so handleLoginResult can mark
     * it applied once the apply succeeds or a matching activity result arrives.
     */
    private WorkEntity mPendingWork;
    private JobListAdapter2.ViewHolder mPendingHolder;
    private String mLabelType = "";

    private int mPageSize = 20;
    /**
     * loadedCount sums the result sizes of every page since page 1, and adCount is the number of
     * ads currently in adWorkList; both feed the has-more check in requestWorkList.
     */
    private int loadedCount, adCount;
    private boolean mPendingRefresh;
    /**
     * Id of the server insert set to fetch. A value of 0 or less turns off both loadInsertData and
     * insertAdWorks.
     */
    protected int mInsertId = 0;
    /**
     * Set when a non-empty page arrives and cleared by pull-to-refresh. insertAdWorks does nothing
     * until it is true, so inserts that arrive before the list wait in mInsertPositions.
     */
    private boolean mHasLoadedList = false;
    /**
     * Target indexes in mWorkList of server inserts still waiting to be placed, in the order the
     * server sent them; mInsertWorks maps each index to its work.
     */
    private ArrayList<Integer> mInsertPositions = new ArrayList<>();
    private SparseArray<WorkEntity> mInsertWorks = new SparseArray<>();
    /**
     * Works passed into requestWorkList as a header. They are prepended on page 1 and counted in
     * the has-more check, and the list is replaced only when a non-empty header list is given.
     */
    private List<WorkEntity> mHeaderWorks = new ArrayList<>();
    private int mTrackerId;
    private Context mContext;
    public static boolean sFirstShow = false;
    /**
     * A concurrent map, so the background walk in clearExposureState does not throw while the main
     * thread also uses the map.
     */
    private Map<String, ViewAndDataEntity> mExposureMap = new ConcurrentHashMap<>();
    private int mClassLevel;
    private String mSourceTag;
    private String mExtraParam = "";
    /**
     * On each MSG_CHECK_EXPOSURE the handler walks mExposureMap and reports a row only when it
     * changes from hidden to visible inside mListView, as judged by ViewUtil.isInView. A row that
     * stays on screen across several checks is therefore counted once, until it leaves or its
     * state is reset.
     */
    private Handler mExposureHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_EXPOSURE) {
                if (mExposureMap != null && mExposureMap.size() > 0) {
                    Iterator<Map.Entry<String, ViewAndDataEntity>> iterator = mExposureMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, ViewAndDataEntity> next = iterator.next();
                        if (next.getKey() != null && next.getValue() != null) {
                            ViewAndDataEntity dataEntity = next.getValue();
                            boolean isShow = ViewUtil.isInView(dataEntity.view, mListView);
                            if (isShow && !dataEntity.isShow) {
                                EventTracker.statisticNewEventActionP(dataEntity.mPositionIdEntity,
                                        dataEntity.mPositionThi,dataEntity.jumpEntity);
                            }
                            // Storing false as well lets the row be reported again the next time
                            // it scrolls back into view.
                            dataEntity.isShow = isShow;
                        }
                    }
                }
            }
        }
    };

    /**
     * 页码
     */
    private int mPageNum = 1;

    /**
     * Called by requestWorkList after all base parameters are set, so a subclass can add or
     * overwrite any key before the request is sent.
     */
    public abstract void setParams(Map<String, String> params);

    /**
     * Second part of the three-part position id, used for item-click tracking and for the
     * adapter's TrackPositionIdEntity.
     */
    public abstract long getTrackerModule();


    public static OnlineJobListFragment newInstance() {
        return new OnlineJobListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initFields runs before anything reads the paging or filter fields: it sets page 1, class
        // level 1 and empty sort rules.
        initFields();
        // The host activity is captured here and used as the context for requests, toasts and
        // navigation from then on.
        mContext = getActivity();
        mJobService  = HttpClient.create(JobService.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built only once. On a later call the old view is returned with its
        // list, adapter and listeners, and no new request is started here.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_res_online_job, container, false);
            initLayout();

        }
        // A reused root may still be attached to its previous container. It is detached first
        // because a view that already has a parent cannot be added again.
        if (mRootView.getParent() != null) {
            ((ViewGroup) (mRootView.getParent())).removeView(mRootView);
        }
        return mRootView;
    }

    private void initLayout() {
        findViews();
        // Posting sets the spinner once the layout has been attached; the first page is requested
        // right away, without waiting for it.
        mRefreshLayout.post(() -> mRefreshLayout.setRefreshing(true));
        requestData();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible re-checks exposure. Becoming hidden resets every row's shown flag, so
        // rows are reported again the next time the page is seen.
        if (isVisibleToUser) {
            // fragment可见，检查曝光
            refreshExposure();
        } else {
            clearExposureState();
        }
    }

    private void refreshExposure(){
        // Skipped while a refresh is running because the list is about to be replaced. Otherwise
        // the adapter rebinds its rows and an exposure check is queued.
        if (mAdapter != null && mRefreshLayout != null && !mRefreshLayout.isRefreshing()) {
            mAdapter.notifyDataSetChanged();
            mExposureHandler.sendEmptyMessage(MSG_CHECK_EXPOSURE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires when this page is not the user-visible one, so exposure is
        // re-checked only if the fragment is also marked visible.
        if (getUserVisibleHint()) {
            // fragment可见，检查曝光
            refreshExposure();
        }
    }

    private void findViews() {
        mRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_layout);
        mListView = mRootView.findViewById(R.id.listView);
        mListView.setDivider(null);
        mLoadingView = mRootView.findViewById(R.id.data_loading);
        mDefaultView = mRootView.findViewById(R.id.default_view);
        mEmptyTips = mRootView.findViewById(R.id.empty_tips);
        mEmptyButton = mRootView.findViewById(R.id.empty_btn);
        // One button serves both the empty view and the error view; showEmptyView or showErrorView
        // sets its label.
        mEmptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(v);
            }
        });

    }

    /**
     * Retries with the current mPageNum, which is not reset. After a failed load-more, the same
     * later page is requested again instead of page 1.
     */
    final void onRetryClick(View v) {
        showLoadingView();
        requestData();
    }

    /**
     * 没网数据不加载
     */
    private void requestData() {
        // Without a network connection no request is made, the error view is shown and mPageNum is
        // left unchanged.
        if (!NetUtil.isNetWork(mContext)) {
            hideLoadingView();
            showErrorView();
        } else {
            // The insert request and the page request are both started here, and insertAdWorks
            // copes with either one finishing first. The listeners are set again on every call,
            // replacing the previous ones.
            loadInsertData();
            loadPage(mPageNum);
            initListeners();
        }
    }

    private void initListeners() {
        mRefreshLayout.setOnLoadListener(() -> {
            // Load-more moves to the next page before requesting; if that request fails, the page
            // number is not moved back.
            mPageNum++;
            mLoadFinished = false;
            requestData();
        });

        mRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh returns to page 1 and drops pending inserts. Because mInsertWorks is
            // then empty, loadInsertData fetches the inserts again, and they are placed once the
            // new page has loaded.
            mPageNum = 1;
            mLoadFinished = false;
            mHasLoadedList = false;
            mInsertPositions.clear();
            mInsertWorks.clear();
            requestData();
        });

        // The list's own pull-to-refresh and load-more are turned off because the surrounding
        // refresh layout drives both.
        mListView.setRefreshEnable(false);
        mListView.setLoadMoreEnable(false);
        mListView.setHeaderDividersEnabled(false);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClickAgent.onItemClick(this,parent,view,position,id);
                if (mAdapter != null) {
                    // The clicked position is converted by the adapter's getRealPosition, and the
                    // converted value is used both for the item lookup and for the tracking id.
                    position = mAdapter.getRealPosition(position, mContext);
                }
                int headerCount = mListView.getHeaderViewsCount();
                WorkEntity work = (WorkEntity) parent.getAdapter().getItem(position);
                // Null items and rows with a non-empty module title produce no navigation and no
                // event.
                if (work == null || !TextUtils.isEmpty(work.moduleTitle)) {
                    return;
                }
                // The third position id is the converted position plus 1001 minus the header view
                // count; for example, position 3 with one header view gives 1003.
                EventEntity.EventBuider builder = new EventEntity.EventBuider()
                        .setThreePositionId(2010L,getTrackerModule(),position + 1001 - headerCount)
                        .setBusinessType(1)
                        .setEventType(2)
                        .setBusinessId(work.getPartJobId());

                // Object type 2 is the ad type, as in appendWorks. An ad jumps through its
                // JumpEntity and is tracked with business type 0 and its content id instead of
                // business type 1.
                if (work.getObjectType() == 2) {
                    // 广告
                    JumpEntity entity = work.getResourceLocation();
                    // An ad without a resource location shows a toast and returns before any event
                    // is recorded.
                    if (entity == null) {
                        ToastUtil2.showCustomizeToast(mContext, "参数错误");
                        return;
                    }
                    RouteJumper.jump(mContext, entity);
                    builder.setBusinessType(0).setContentId(entity.contentId);
                } else {
                    RouteNavigator navigator = RouteNavigator.newInstance("/jobs/workdetail")
                            .withLong("partJobId", work.getPartJobId());
                    // Only the label "singer", compared case-insensitively, sets an apply source
                    // type; every other label passes an empty string.
                    if (!StringUtil.isEmpty(mLabelType) && mLabelType.equalsIgnoreCase("singer")) {
                        // 来自于歌手标签才需要在报名时候做标记
                        navigator.withString("applySourceType", "PART_JOB_LABEL_APPLY");
                    }else{
                        navigator.withString("applySourceType","");
                    }
                    navigator.navigation(mContext);
                }
                // The event is recorded after navigation, for ads and jobs alike.
                EventTracker.addEvent(builder.builder(true));
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动状态变化时检查曝光
                if (getUserVisibleHint()) {
                    // Every scroll state change, including the list coming to rest, triggers a
                    // full exposure check; nothing is checked while the page is hidden.
                    mExposureHandler.sendEmptyMessage(MSG_CHECK_EXPOSURE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

    }

    /**
     * Sorts a response page into the ad and normal buckets. Page 1 empties the buckets first and
     * later pages add to them, so adCount counts the ads of every page since the last page 1; for
     * example, page 1 with 2 ads and then page 2 with 1 ad gives adCount 3.
     */
    private void appendWorks(List<WorkEntity> workList) {
        if (mPageNum == 1) {
            if (adWorkList != null) {
                adWorkList.clear();
            }

            if (adWorkCache != null) {
                adWorkCache.clear();
            }

            if (normalWorkList != null) {
                normalWorkList.clear();
            }

            if (normalWorkCache != null) {
                normalWorkCache.clear();
            }
        }
        for (WorkEntity work : workList) {
            if (work.getObjectType() == 2) {// 广告
                if (adWorkList == null) {
                    adWorkList = new ArrayList<>();
                }
                if (adWorkCache == null) {
                    adWorkCache = new ArrayList<>();
                }
                adWorkList.add(work);
                adWorkCache.add(work);
            } else {// 非广告
                if (normalWorkList == null) {
                    normalWorkList = new ArrayList<>();
                }

                if (normalWorkCache == null) {
                    normalWorkCache = new ArrayList<>();
                }
                normalWorkList.add(work);
                normalWorkCache.add(work);
            }
        }
        if (ListUtil.isEmpty(adWorkList)) {
            adCount = 0;
        } else {
            adCount = adWorkList.size();
        }
        // normalWorkCache is emptied right after it is filled, leaving normalWorkList and the two
        // ad lists holding their works.
        clearNormalWorks(normalWorkCache);
    }


    // 隐藏Loading视图
    private void hideLoadingView() {
        mLoadingView.setVisibility(View.GONE);
    }

    // 显示Loading视图
    private void showLoadingView() {
        // The full-screen loading view replaces both the list and the empty/error view, and any
        // pull spinner is stopped so the two indicators are not shown together.
        mLoadingView.setVisibility(View.VISIBLE);
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mRefreshLayout.setVisibility(View.GONE);
        mDefaultView.setVisibility(View.GONE);
    }

    // 显示ListView视图
    private void showListView() {
        // Shows the list and hides both the empty/error view and the loading view.
        mRefreshLayout.setVisibility(View.VISIBLE);
        mDefaultView.setVisibility(View.GONE);
        hideLoadingView();
    }

    // 显示空视图
    private void showEmptyView() {
        // The empty view and the error view differ only in their texts: the empty view shows the
        // no-work message with a refresh label, and the error view clears the message and asks the
        // user to try again.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mRefreshLayout.setVisibility(View.GONE);
        mEmptyTips.setText(getString(R.string.have_no_work));
        mEmptyButton.setText("点击刷新");
        mEmptyButton.setVisibility(View.VISIBLE);
        mDefaultView.setVisibility(View.VISIBLE);
    }

    // 显示出错视图
    private void showErrorView() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mRefreshLayout.setVisibility(View.GONE);
        mEmptyTips.setText("");
        mEmptyButton.setText("加载失败，再试试");
        mEmptyButton.setVisibility(View.VISIBLE);
        mDefaultView.setVisibility(View.VISIBLE);
    }

    private void initFields() {
        // Resets the values that requests are built from: no sort rule, class level 1 (non-zero,
        // so buildParams sends it) and page 1.
        mSortRules = "";
        mTrackerId = 10139;
        mClassLevel = 1;
        mExtraParam = "";
        mPageNum = 1;
    }


    /**
     * 移除默认的列表，保留广告数据
     */
    private void clearNormalWorks(List<WorkEntity> normalWorkCache) {
        // Empties the given list in place; a null list is left as is.
        if (normalWorkCache != null) {
            normalWorkCache.clear();
        }
    }

    private void handleWork(WorkEntity work) {

    }


    /**
     * 加载需要插入的数据
     */
    private void loadInsertData() {
        // Fetched only when an insert id is set and no inserts are held yet. Later pages reuse the
        // same inserts, and only a pull-to-refresh, which clears mInsertWorks, causes a new fetch.
        if (mInsertId > 0 && mInsertWorks.size() == 0) {
            mJobService.getInsertData(mInsertId).compose(new DefaultTransformer<>(mContext))
                    .compose(bindToLifecycle()).subscribe(new ToastObserver<BaseResponse<List<JumpEntity>>>(mContext) {
                @Override
                public void onNext(BaseResponse<List<JumpEntity>> response) {
                    // Each returned JumpEntity becomes an ad-type work, keyed by its location cast
                    // to int, which is its target index in mWorkList. A repeated location keeps
                    // only the last work in mInsertWorks but is listed twice in mInsertPositions.
                    if (response != null && response.getSuccess() && ListUtil.isNotEmpty(response.getData())) {
                        List<JumpEntity> entities = response.getData();
                        for (JumpEntity entity : entities) {
                            WorkEntity work = new WorkEntity();
                            work.setObjectType(2);
                            work.setResourceLocation(entity);
                            mInsertWorks.put((int) entity.location, work);
                            mInsertPositions.add((int) entity.location);
                        }
                        // notify is true because the list may already be on screen, so the adapter
                        // must be given the updated list.
                        insertAdWorks(true);
                    }
                }

                // onComplete has an empty body, so the end of the insert request does not change
                // the refresh or loading state.
                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Places pending inserts into mWorkList at their target indexes, in list order, and removes
     * each index once handled. The loop stops at the first index that is not below the current
     * size and leaves that index and every later one for the next page. With pending [3, 25] and
     * 20 works, one work goes in at 3 (size 21) and 25 waits; with [25, 3], nothing is placed,
     * because 25 stops the loop first.
     */
    private void insertAdWorks(boolean notify) {
        try {
            if (!mHasLoadedList || mInsertId <= 0 || ListUtil.isEmpty(mInsertPositions)) {
                return;
            }
            Iterator<Integer> iterator = mInsertPositions.iterator();
            while (iterator.hasNext()) {
                int position = iterator.next();
                if (position >= mWorkList.size()) {
                    break;
                }
                // An index with no work in mInsertWorks is still removed, so it is not tried
                // again.
                WorkEntity entity = mInsertWorks.get(position);
                if (entity != null) {
                    mWorkList.add(position, entity);
                }
                iterator.remove();
            }
            // Callers that hand mWorkList to the adapter themselves pass false, so the adapter is
            // not updated twice.
            if (notify && mAdapter != null) {
                mAdapter.setmList(mWorkList);
            }
        } catch (Exception e) {
            // 插入失败时忽略
        }
    }


    /**
     * 加载一页数据
     *
     * @param pageNum 页码
     */
    protected void loadPage(int pageNum) {
        // The page fetched comes from mPageNum through buildParams, not from pageNum. The base
        // version sends no header works; a subclass can override this method to pass some to
        // requestWorkList.
        requestWorkList(null);
    }

    /**
     * 请求兼职列表
     *
     * @param headerList 已有的头部数据
     */
    protected void requestWorkList(@Nullable List<WorkEntity> headerList) {
        // buildParams reads mPageNum, so callers must set the page before calling this method.
        Map<String, String> params = buildParams();

        // 根据已加载数据过滤
        if (headerList != null) {
            // Header job ids are sent comma-joined, so ids 11 and 12 become "11,12". The trailing
            // comma is dropped, and an empty header list adds no key.
            StringBuilder builder = new StringBuilder();
            for (WorkEntity entity : headerList) {
                builder.append(entity.getPartJobId() + ",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
                params.put("existsJobIds", builder.toString());
            }
        }
        params.put("lableNewFlag", String.valueOf(true));
        // Subclass parameters are applied last and can overwrite any key set above.
        setParams(params);

        mJobService.getPartJobList(params).compose(new DefaultTransformer<>(mContext))
                .compose(bindToLifecycle()).subscribe(new ToastObserver<BaseResponse<WorkListEntity>>(mContext) {
            @Override
            public void onNext(BaseResponse<WorkListEntity> response) {

                // A null or unsuccessful response shows a toast and the error view. The error view
                // hides the refresh layout, so this also hides a list loaded by earlier pages.
                if (response == null) {
                    ToastUtil2.showCustomizeToast(mContext, mContext.getResources().getString(R.string.connect_server_fail_retry));
                    // The isAdded check guards view changes because the response can arrive after
                    // the fragment has been detached.
                    if (isAdded()) {
                        showErrorView();
                    }
                    return;
                }

                if (!response.getSuccess()) {
                    ToastUtil2.showCustomizeToast(mContext, "" + response.getMsg());
                    if (isAdded()) {
                        showErrorView();
                    }
                    return;
                }


                WorkListEntity entity = response.getData();

                // A missing body or an empty page turns off load-more. Only an empty page 1
                // switches to the empty view; an empty later page just shows a toast and keeps the
                // list.
                if (entity == null) {
                    mRefreshLayout.setPullLoadEnable(false);
                    if (isAdded()) {
                        showEmptyView();
                    }
                } else if (entity.getResults() == null || entity.getResults().size() == 0) {
                    mRefreshLayout.setPullLoadEnable(false);
                    if (mPageNum == 1) {
                        if (isAdded()) {
                            showEmptyView();
                        }
                    } else {
                        ToastUtil2.showCustomizeToast(mContext, mContext.getResources().getString(R.string.no_more_data));
                    }
                } else {
                    // appendWorks runs first so that adCount is current for the has-more check
                    // below.
                    appendWorks(entity.getResults());
                    if (mPageNum == 1) {
                        // On page 1 the response's own list becomes mWorkList, any headers are
                        // prepended into it, and loadedCount restarts from 0.
                        loadedCount = 0;
                        mWorkList = entity.getResults();
                        if (!ListUtil.isEmpty(headerList)) {
                            mHeaderWorks.clear();
                            mHeaderWorks.addAll(headerList);
                            mWorkList.addAll(0, mHeaderWorks);
                        }
                    } else {
                        mWorkList.addAll(entity.getResults());
                    }
                    // Marking the list loaded before insertAdWorks lets inserts that arrived
                    // earlier be placed now. notify is false because the adapter is given the list
                    // below.
                    mHasLoadedList = true;
                    insertAdWorks(false);
                    // More pages are assumed while the server total exceeds this page plus headers
                    // plus earlier pages minus ads. For example, a total of 45 and a first page of
                    // 20 that includes 2 ads and no headers gives 45 > 18, so load-more stays on,
                    // and loadedCount then becomes 20.
                    if (entity.getTotalCount() > entity.getResults().size() + mHeaderWorks.size() + loadedCount - adCount) {
                        mRefreshLayout.setPullLoadEnable(true);
                    } else {
                        mRefreshLayout.setPullLoadEnable(false);
                    }
                    loadedCount += entity.getResults().size();

                    if (ListUtil.isEmpty(mWorkList)) {
                        showEmptyView();
                    } else {
                        showListView();
                        // The adapter is built from the first page that has data and is kept
                        // afterwards. Later responses only swap its list, and each page 1 also
                        // re-sets the position id and calls addAdDataSet again.
                        TrackPositionIdEntity positionIdEntity = new TrackPositionIdEntity(2010L,getTrackerModule());
                        if (mAdapter == null) {
                            mAdapter = new JobListAdapter2(mContext, mWorkList);
                            mAdapter.setPositionIdEntity(positionIdEntity);
                            mAdapter.setOnSignClickListener(new JobListAdapter2.OnSignClickListener() {
                                @Override
                                public void onClick(int position, WorkEntity entity, JobListAdapter2.ViewHolder holder) {
                                    // Same filter as item clicks: null entities and rows with a
                                    // module title do nothing.
                                    if (entity != null && TextUtils.isEmpty(entity.moduleTitle)) {
                                        if (mAdapter != null) {
                                            position = mAdapter.getRealPosition(position, mContext);
                                        }
                                        // Sign clicks use a fixed module 1006 and no header
                                        // offset, unlike item clicks, which use getTrackerModule
                                        // and subtract the header count.
                                        EventTracker.addEvent(new EventEntity.EventBuider()
                                                .setThreePositionId(2010L, 1006L,
                                                        position + 1001)
                                                .setBusinessType(1)
                                                .setEventType(2)
                                                .setBusinessId(entity.getPartJobId())
                                                .builder(true));
                                        // The row is remembered before either branch so it can be
                                        // marked applied later, by a successful apply or by an
                                        // activity result with request code 200.
                                        mPendingWork = entity;
                                        mPendingHolder = holder;
                                        // A logged-out user is sent to the login route, and no
                                        // apply call is made here.
                                        if (LoginUtil.isLogout(getContext())) {
                                            RouteNavigator.newInstance("/login/login").navigation();
                                        } else {
                                            // Request code 200 is the code that handleLoginResult
                                            // checks before marking the pending row applied.
                                            applyJob(entity.getPartJobId(), true, 200);
                                        }
                                    }
                                }
                            });
                            // setAdapter runs only once; later responses pass the current list
                            // through setmList.
                            mListView.setAdapter(mAdapter);
                            if (mPageNum == 1) {
                                mAdapter.addAdDataSet();
                            }
                        } else {
                            mAdapter.setmList(mWorkList);
                            // 第一页的加广告
                            if (mPageNum == 1) {
                                mAdapter.setPositionIdEntity(positionIdEntity);
                                mAdapter.addAdDataSet();
                            }
                        }

                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // RxJava delivers either onError or onComplete, not both, so on this path the
                // refresh spinner is stopped by showErrorView rather than by finishRefresh.
                super.onError(e);
                onRequestError();
            }

            @Override
            public void onComplete() {
                // Runs after every completed request, including empty and unsuccessful bodies, to
                // clear the loading view and both refresh indicators.
                finishRefresh();
            }
        });
    }


    private boolean mLoadFinished = false;

    /**
     * Protected so subclasses can change failure handling; the base version shows a toast and,
     * while attached, the error view.
     */
    protected void onRequestError() {
        ToastUtil2.showCustomizeToast(mContext, mContext.getResources().getString(R.string.connect_server_fail_retry));
        if (isAdded()) {
            showErrorView();
        }
    }

    protected void finishRefresh() {
        hideLoadingView();
        // The refresh spinner is stopped after a 100 ms delay and checked again at that moment,
        // while the load-more indicator is stopped at once.
        mRefreshLayout.postDelayed(() -> {
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
        }, 100);
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.setLoading(false);
        }
    }

    /**
     * Returns a new mutable map on each call, so callers may add keys. sortRules is sent only when
     * non-empty and classLevel only when non-zero; page number, page size, the stored location and
     * a fixed entryJobCountSort of 0 are always sent.
     */
    @NotNull
    protected Map<String, String> buildParams() {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(mSortRules)) {
            params.put("sortRules", mSortRules);
        }
        if (mClassLevel != 0) {
            params.put("classLevel", String.valueOf(mClassLevel));
        }
        params.put("pageNum", "" + mPageNum);
        params.put("pageSize", "" + mPageSize);

        params.put("longitude", "" + SPUtil.getLongitude(mContext));
        params.put("latitude", "" + SPUtil.getLatitude(mContext));

        params.put("entryJobCountSort", "0");
        return params;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void clearExposureState() {
        // Resets every row's shown flag on an io thread, so the next visible check reports each
        // row again.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (mExposureMap != null && mExposureMap.size() > 0) {
                    Iterator<Map.Entry<String, ViewAndDataEntity>> iterator = mExposureMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, ViewAndDataEntity> next = iterator.next();
                        ViewAndDataEntity dataEntity = next.getValue();
                        dataEntity.isShow = false;
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing resets exposure, so visible rows are reported again after the page resumes.
        clearExposureState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's destroy runs on every view teardown, while the root view is kept for reuse
        // by onCreateView.
        if (mAdapter != null) {
            mAdapter.destroy();
        }
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        // Reloads the current mPageNum behind the full-screen loading view, the same way the retry
        // button does.
        showLoadingView();
        requestData();
    }


    /**
     * 报名操作
     * @param partJobId :工作ID
     * @param jumpToSuccess：是否跳转报名成功页
     */
    private void applyJob(long partJobId, boolean jumpToSuccess, int requestCode) {
        String partJobIds = "" + partJobId;
        Map<String, String> map = new HashMap<>();
        // partJobId and partJobIds carry the same single id.
        map.put("partJobId", "" + partJobId);
        map.put("partJobIds", partJobIds);
        // This override reports an error only when code is null; onNext then tells success, code
        // 4064 and other failures apart.
        HttpClient.create(JobService.class).applyJobAppValidate(map).compose(new DefaultTransformer<BaseResponse<ApplyResponseParam>>(mContext) {
            @Override
            public boolean isErrorResponse(Integer code, String msg, Boolean data) {
                return !(code != null);
            }
        }).compose(bindToLifecycle()).doOnSubscribe(disposable -> showProgress()).subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mContext) {

            @Override
            public void onNext(BaseResponse<ApplyResponseParam> applyResponseParamBaseResponse) {
                if (applyResponseParamBaseResponse != null) {
                    if (applyResponseParamBaseResponse.getSuccess()) {
                        ApplyResponseParam responseParam = applyResponseParamBaseResponse.getData();
                        if (responseParam != null) {
                            if (responseParam.getRemainingApplyCount() != -1) {
                                String remainingApplyCount = String.format(mContext.getResources().getString(R.string.remaining_apply_count), String.valueOf(responseParam.getRemainingApplyCount()));
                            }
                        }
                        // Validation success goes on to the real apply with the same id,
                        // success-page flag and request code.
                        submitApply(partJobId, jumpToSuccess, requestCode);
                    } else if (applyResponseParamBaseResponse.getCode() == 4064) {
                        // Code 4064 shows a toast and opens the /jobs/register_edit route with the
                        // job id and the returned data, started from the host activity with the
                        // given request code.
                        hideProgress();
                        ToastUtil2.showShortStr("请先完善基本信息");
                        ApplyResponseParam dateEntity = applyResponseParamBaseResponse.getData();
                        WorkDetailEntity detailEntity = new WorkDetailEntity();
                        detailEntity.setPartJobId(partJobId);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("detail", detailEntity);
                        bundle.putSerializable("info", dateEntity);
                        bundle.putBoolean("isJumpToSuccessPage", true);
                        // mContext is the host activity captured in onCreate, which this cast
                        // relies on.
                        RouteNavigator.newInstance("/jobs/register_edit").withBundle(bundle).navigation((Activity) mContext, requestCode);
                    } else {
                        // Any other failure shows the server's message.
                        hideProgress();
                        ToastUtil2.showShortStr(applyResponseParamBaseResponse.getMsg());
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideProgress();
            }

            @Override
            public void onComplete() {
                // Progress is also hidden on completion, which happens after onNext has already
                // started submitApply.
                hideProgress();
            }
        });

    }

    /**
     * 提交报名
     *
     */
    private void submitApply(long partJobId, boolean jumpToSuccess, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", "" + partJobId);

        // The tracker's start event id is attached only when every object in the chain is present
        // and the id is non-empty.
        if (Tracker.getInstance() != null && Tracker.getInstance().getBuilder() != null && Tracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(Tracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            params.put("eventId", Tracker.getInstance().getBuilder().getStartPosition().getEventId());
        }

        params.put("partJobIds", "" + partJobId);
        // Unlike applyJob, no progress is shown on subscribe; this doOnSubscribe has an empty
        // body.
        HttpClient.create(JobService.class).jobApply(params).compose(bindToLifecycle()).compose(new DefaultTransformer<>(mContext)).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {

            }
        }).subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mContext) {
            @Override
            public void onNext(BaseResponse<ApplyResponseEntity> response) {
                // ApplySuccessEvent is posted for every response, before the body is checked.
                EventBus.getEventBus().post(new ApplySuccessEvent());

                ApplyResponseEntity applyResponse = response.getData();
                // A missing body ends here, with no navigation and no row marked applied.
                if (applyResponse == null) {
                    return;
                }
                applyResponse.setTips(response.getMsg());
                ChooseDialogInfoEntity dialogInfoEntity = new ChooseDialogInfoEntity();
                Bundle bundle = new Bundle();
                bundle.putSerializable("applyResponse", applyResponse);

                if (applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0) {
                    for (ApplyResponseEntity.PartJobList job : applyResponse.getPartJobList()) {
                        // A null entry ends onNext at once, so entries after it are not checked.
                        if (job == null) {
                            return;
                        }

                        // The ids are compared as text, and only the first matching entry is
                        // handled.
                        if (("" + partJobId).equals(String.valueOf(job.getPartJobId()))) {
                            // 只上传报名成功的事件
                            SignSuccessActivity.uploadSignSuccessEvent(job.getPartJobId());

                            long partJobApplyId = job.getPartJobApplyId();//主报名ID
                            dialogInfoEntity.setLogo(job.getCompanyLogo());
                            dialogInfoEntity.setDialogName(job.getCompanyName());
                            bundle.putSerializable("dialogInfo", dialogInfoEntity);
                            bundle.putString("companyUuid", "" + job.getCompanyId());
                            // The success screen is started from the host activity with request
                            // code 102; handleLoginResult runs whether or not that screen is
                            // opened.
                            if (jumpToSuccess) {
                                RouteNavigator.newInstance("/jobs/sign_success")
                                        .withSerializable("applyResponse", applyResponse)
                                        .withSerializable("dialogInfo", dialogInfoEntity)
                                        .withString("companyUuid", "" + job.getCompanyId())
                                        .withLong("mainPartJobId", job.getPartJobId()).withLong("mainPartJobApplyId", partJobApplyId)
                                        .navigation((Activity) mContext, 102);
                            }
                            handleLoginResult(requestCode);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Business errors show only their own message, while other errors go through the
                // default handling; progress is hidden in both cases.
                if (e instanceof BusinessException) {
                    ToastUtil2.showShortStr(((BusinessException) e).getMsg());
                } else {
                    super.onError(e);
                }
                hideProgress();
            }

            @Override
            public void onComplete() {
                hideProgress();
            }
        });
    }

    private void handleLoginResult(int request) {
        // Only request code 200 does anything. The pending work's status is set to "1" and its row
        // button is refreshed through the saved holder, and both must have been set by a sign
        // click.
        switch (request) {
            case 200:
                if (mPendingWork != null && mPendingHolder != null) {
                    // 已经报名
                    mPendingWork.setStatus("1");
                    mPendingHolder.setupBtState(mPendingWork);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request 200 counts only when its result code is 102; it then marks the
        // pending row applied, as submitApply does.
        switch (requestCode) {
            case 200:
                if (resultCode == 102) {
                    handleLoginResult(requestCode);
                }
                break;
            default:
                break;
        }
    }
}
