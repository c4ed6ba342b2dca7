/*
 * Builds the at-home job screen as one RecyclerView made of section adapters, each stored in
 * adapterSlots under an integer key that fixes its vertical place. Presenter callbacks add,
 * replace or remove slots through the show methods, and updateVLayout then rebuilds the
 * DelegateAdapter from the slots in ascending key order. On first window focus, and on later
 * returns to visibility, the clipboard is read for a shared red-packet code. If the focus check
 * finds no code, a chain of popups runs: cash subsidy, then the daily activity popup, then a
 * custom-job update or a job recommendation. Tapped items keep their entity and view holder so
 * that onSignSuccess can update the button once signing succeeds.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lechuan.midunovel.base.util.FoxBaseGsonUtil;
import com.lechuan.midunovel.nativead.Ad;
import com.lechuan.midunovel.nativead.AdCallBack;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.lechuan.midunovel.view.FoxNsTmListener;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;
import com.obdatix.common.control.ControlConfig;
import com.obdatix.common.dataengine.trace.TraceReporter;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.CustomJobResp;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.event.ShareEvent;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ListUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.CryptoUtil;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.customer.jobs.JobConfig;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.bean.HelpCashShareBean;
import com.obdatix.customer.jobs.homepage.component.listener.HomeComponentListener;
import com.obdatix.customer.jobs.homepage.entity.HelpCashClipBoardBean;
import com.obdatix.customer.jobs.homepage.popwindow.RecommendTaskPopupWindow;
import com.obdatix.customer.jobs.job.JobLoadMoreHelper;
import com.obdatix.customer.jobs.job.adapter.AtHomeFirstItemAdapter;
import com.obdatix.customer.jobs.job.adapter.AtHomeTitleAdapter;
import com.obdatix.customer.jobs.job.adapter.JobCategoryAdapter;
import com.obdatix.customer.jobs.job.adapter.JobHeadAdapter;
import com.obdatix.customer.jobs.job.adapter.JobListEndAdapter;
import com.obdatix.customer.jobs.job.adapter.JobListAdapter;
import com.obdatix.customer.jobs.job.adapter.PerfectAdapter;
import com.obdatix.customer.jobs.job.adapter.QuickEarnAdapter;
import com.obdatix.customer.jobs.job.adapter.ResAdapter;
import com.obdatix.customer.jobs.job.adapter.TodayJobAdapter;
import com.obdatix.customer.jobs.job.contract.HomeContract;
import com.obdatix.customer.jobs.job.dialog.ActivityPopDialog;
import com.obdatix.customer.jobs.job.dialog.SubsidyPopDialog;
import com.obdatix.customer.jobs.job.entity.AtHomeTitleBean;
import com.obdatix.customer.jobs.job.entity.IncentiveNumberResp;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.entity.RecommendCustomJobResp;
import com.obdatix.customer.jobs.job.entity.TodayResp;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.popupwindow.PerfectJosSignPop;
import com.obdatix.customer.jobs.job.presenter.JobHomePresenter;
import com.obdatix.jsbridge.util.JsonUtil;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.util.RouteJumper;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.obdatix.loglib.AppLogger;
import com.obdatix.mobile.qtsui.dialog.MyDailogBuilder;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.quanovan.mobile.config.RemoteConfig;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qeventbus.EventBus;
import com.quanovan.qimageloader.ImageLoadCallback;
import com.quanovan.qimageloader.ImageLoader;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AtHomeJobFragment extends AbsFragment<HomeContract.Presenter> implements SwipeRefreshLayout.OnRefreshListener,
        HomeComponentListener, HomeContract.View {
    /**
     * Inflated once and kept when the fragment's view is recreated, so onCreateView reuses it
     * instead of rebuilding the page.
     */
    private View rootView;
    private JobHomePresenter homePresenter;
    private static final int RESERVED_SIZE = 4;

    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    private QtsEmptyView emptyView;
    private ImageView makeMoneyView;

    private DelegateAdapter delegateAdapter;
    private RecyclerView.RecycledViewPool recycledViewPool;

    private JobHeadAdapter headAdapter;
    private ResAdapter resAdapter;
    private PerfectAdapter perfectAdapter;
    /**
     * Section keys, also used as recycled-view types. Lower values render higher because
     * refreshLayoutAdapters walks adapterSlots in ascending key order. Keys 20, 25 and 30 are the
     * slots shared by the res, perfect and today sections, and readSortConfig reassigns them.
     */
    public static final int TYPE_HEAD = 10;
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_ICON_GRID = 2;
    public static final int TYPE_NEW_RES = 15;
    public static final int TYPE_RES = 20;
    public static final int TYPE_PERFECT = 25;
    public static final int TYPE_TODAY = 30;
    public static final int TYPE_JOB_LIST = 40;
    public static final int TYPE_JOB_LIST_EXTRA = 41;
    public static final int TYPE_RES_LIST = 50;
    public static final int TYPE_INCENTIVE = 35;
    private JobListAdapter jobListAdapter;
    private JobListEndAdapter jobListEndAdapter;

    /**
     * Section adapters by key. SparseArray keeps keys sorted, and append replaces an existing
     * entry with the same key, so showing a section again swaps its adapter rather than adding a
     * second copy. Keys 39 and 42 hold the job list title and end marker, placed just around
     * TYPE_JOB_LIST.
     */
    private final SparseArray<DelegateAdapter.Adapter> adapterSlots = new SparseArray<>(8);
    /**
     * Bound to the looper of the thread that constructs the fragment. It is used only to delay the
     * clipboard check on Android Q and newer.
     */
    private Handler handler = new Handler();

    //Config
    private boolean resEnabled;
    private boolean perfectEnabled;
    //----------------------------------------
    //在第几个显示加解的位置
    private final static int INSERT_POSITION = 3;
    private JobLoadMoreHelper loadMoreHelper;

    // 默认值，由 readSortConfig 按配置重排
    public static int resViewType = TYPE_RES;
    public static int perfectViewType = TYPE_PERFECT;
    public static int todayViewType = TYPE_TODAY;

    /**
     * Loaded from preferences in initViews. performJobInfoOrRecommend dereferences it, so it must
     * be set before the popup chain reaches that step.
     */
    private CustomJobResp customJobInfo;
    private RecommendTaskPopupWindow recommendPopup;
    /**
     * Lets onFragmentVisibleChanged skip the first appearance, which the one-shot window focus
     * listener in initViews handles instead.
     */
    private boolean firstResume = true;
    /**
     * Preference key that holds the yyyy-MM-dd date on which the activity popup was last shown.
     */
    private static String activityDialogTimeKey = "activityDialogTime"; //首页弹窗展示持久化
    private Activity activity;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates and wires everything. Later calls keep the existing adapters and
        // only refresh the job list and exposure tracking.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_at_home, container, false);
            homePresenter = new JobHomePresenter(this);
            initViews(rootView);
        } else {
            refreshOnResume();
        }
        // Sets the page id read by click tracking each time the view is handed back.
        ClickAgent.currentPageId = 1030L;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onRefresh() {
        // presenter comes from the base fragment, and the refresh is skipped while it is absent.
        if (presenter != null) {
            refreshHomeInfo();
        }
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        if (presenter != null) {
            refreshHomeInfo();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so that popup callbacks can check isFinishing and isDestroyed after asynchronous
        // image loads.
        activity = getActivity();
        // Each section flag is the inverse of a ControlConfig hidden switch, read once per
        // fragment creation. showNewRes, showRes and showPerfectRes consult these flags on every
        // data delivery.
        newResEnabled = !ControlConfig.isHidden(getContext(), 52);
        resEnabled = !ControlConfig.isHidden(getContext(), 53);
        perfectEnabled = !ControlConfig.isHidden(getContext(), 55);
    }

    @Override
    protected void onFragmentVisibleChanged(boolean visible) {
        super.onFragmentVisibleChanged(visible);

        if (visible) {
            // The first visible event is skipped because initViews already registered a one-shot
            // focus listener for it. Every later return to visibility reads the clipboard again.
            if (!firstResume) {
                //android Q 版本要求页面获取焦点来获取剪切板
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) { // Q 以下直接获取
                    handleClipboardRedCode();
                } else {
                    // The one-second delay gives the page time to regain focus before the
                    // clipboard is read.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            handleClipboardRedCode();
                        }
                    }, 1000);
                }

            }
            firstResume = false;
        }
    }

    /**
     * Reads the stored participation code, then looks for a shared code in the clipboard: the text
     * after the first '|' is decrypted and parsed as JSON. A parsed code wins and is stored;
     * otherwise a stored non-empty code is used. Unlike checkClipboardOnFocus, this neither clears
     * the clipboard nor starts the popup chain.
     */
    private void handleClipboardRedCode() {
        redParticipateCode = SPUtil.getString(getContext(), "redParticipate", "", "qtsprf");
        String shearPlateStr = ClipboardUtil.getClipboardContent(getContext()); //判断直接口令
        //口令
        HelpCashClipBoardBean mClipBoardBean = null;
        // Null text or text without '|' is ignored. A decrypt or parse exception is printed and
        // leaves the bean null, so the stored code is used instead.
        if (shearPlateStr != null && shearPlateStr.contains("|")) {
            try {
                String decryptDES = CryptoUtil.decryptDES(shearPlateStr.substring(shearPlateStr.indexOf("|") + 1), "YOUR_DES_KEY");
                mClipBoardBean = JsonUtil.GsonToBean(decryptDES, HelpCashClipBoardBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mClipBoardBean != null) {
            redParticipateCode = mClipBoardBean.getRedParticipate();
            SPUtil.put(getContext(), "redParticipate", redParticipateCode, "qtsprf");
            presenter.getHelpCashShareData(redParticipateCode);
        } else if (!TextUtils.isEmpty(redParticipateCode)) {
            presenter.getHelpCashShareData(redParticipateCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, before refreshOnResume redraws the job list.
        presenter.refreshVideoAdCount();
        refreshOnResume();
    }

    private void refreshHomeInfo() {
        presenter.performHomeInfo();
    }

    /**
     * Order matters: readSortConfig must run before the recycled view pool is sized, because the
     * pool uses the reordered res, perfect and today types.
     */
    private void initViews(View rootView) {
        subscribeShareEvent();
        readSortConfig();
        swipeRefresh = rootView.findViewById(R.id.swipe_container);
        swipeRefresh.setOnRefreshListener(this);
        emptyView = rootView.findViewById(R.id.empty);
        makeMoneyView = rootView.findViewById(R.id.iv_make_money);
        recyclerView = rootView.findViewById(R.id.rv_list);

        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colorAccent));


        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setLayoutManager(layoutManager);
        recycledViewPool = new RecyclerView.RecycledViewPool();
        // Per-type pool limits. The entries for resViewType, perfectViewType and todayViewType
        // follow the configured order rather than fixed keys.
        recycledViewPool.setMaxRecycledViews(TYPE_BANNER, 3);
        recycledViewPool.setMaxRecycledViews(TYPE_HEAD, 3);
        recycledViewPool.setMaxRecycledViews(TYPE_NEW_RES, 1);
        recycledViewPool.setMaxRecycledViews(resViewType, 5);
        recycledViewPool.setMaxRecycledViews(perfectViewType, 5);
        recycledViewPool.setMaxRecycledViews(todayViewType, 4);
        recycledViewPool.setMaxRecycledViews(TYPE_JOB_LIST, 5);
        recycledViewPool.setMaxRecycledViews(TYPE_ICON_GRID, 3);
        recycledViewPool.setMaxRecycledViews(TYPE_RES_LIST, 3);
        recycledViewPool.setMaxRecycledViews(TYPE_INCENTIVE, 3);

        recommendPopup =  new RecommendTaskPopupWindow(getContext());
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.setRecycledViewPool(recycledViewPool);

        loadMoreHelper = new JobLoadMoreHelper(recyclerView);
        // Paging stays off until showJobList learns whether the first page was the last one.
        loadMoreHelper.setLoadMoreAble(false);
        loadMoreHelper.setLoadMoreListener(new JobLoadMoreHelper.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int i) {
                presenter.loadMoreJobList(i);
            }
        });

        // The spinner shows at once while the first home request is posted to run after the layout
        // pass. refreshComplete stops it.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                refreshHomeInfo();
            }
        });
        customJobInfo = SPUtil.getCustomJobInfo(getContext());

       firstResume = true;
        // One-shot listener: on the first window focus it runs the full clipboard and popup check,
        // then removes itself so later focus changes do nothing here.
        rootView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus){
                    checkClipboardOnFocus();
                    rootView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                }
            }
        });

        // When ad control 5 is hidden, the floating entry is gone and no scroll listener is
        // attached. Otherwise the entry slides away while the list moves and returns when
        // scrolling stops.
        if (ControlConfig.isHiddenAd(getActivity(), 5)) {
            makeMoneyView.setVisibility(View.GONE);
        } else {
            makeMoneyView.setVisibility(View.VISIBLE);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        updateFragmentVisibility(false);
                    } else {
                        updateFragmentVisibility(true);
                    }
                }
            });
            makeMoneyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(v);
                    RouteNavigator.newInstance("/signIn/home").navigation();
                    EventTracker.statisticNewEventActionC(new TrackPositionIdEntity(
                            1001L, 1011L),1L,new JumpEntity());
                }
            });
        }
    }

    private AlertDialog helpCashDialog;
    private TextView redMoneyView;         // 红包金额
    private TextView shareTitleView;
    private String redParticipateCode;
    private Disposable shareSubscription;
    /**
     * Position ids used for both the exposure trace and the click trace of the help-cash dialog.
     */
    private TrackPositionIdEntity trackPosition = new TrackPositionIdEntity(1001, 1014);

    //监听分享事件   领口令红包
    private void subscribeShareEvent() {
        // Subscribes only when there is no live subscription, so repeated calls do not stack
        // listeners. Each ShareEvent commits the current redParticipateCode, which can be empty if
        // no code was found.
        if( shareSubscription == null || shareSubscription.isDisposed()){
            shareSubscription = EventBus.getEventBus().toObservable(this, ShareEvent.class)
                    .subscribe(new Consumer<ShareEvent>() {
                        @Override
                        public void accept(ShareEvent shareStatusEvent) throws Exception {
                            presenter.helpCommit(redParticipateCode);
                        }
                    });
        }

    }



    /**
     * Parses the clipboard the same way as handleClipboardRedCode, but also clears a parsed code
     * from the clipboard so it is not picked up again. When neither the clipboard nor preferences
     * hold a code, switch 56 decides between going straight to checkActivityPopupWindow and first
     * requesting cash subsidy info, whose callbacks below continue into that check. performTaoCMD
     * is requested in every case.
     */
    private void checkClipboardOnFocus() {
        redParticipateCode = SPUtil.getString(getContext(), "redParticipate", "", "qtsprf");
        String shearPlateStr = ClipboardUtil.getClipboardContent(getContext()); //判断直接口令
        //口令
        HelpCashClipBoardBean mClipBoardBean = null;
        if (shearPlateStr != null && shearPlateStr.contains("|")) {
            try {
                String decryptDES = CryptoUtil.decryptDES(shearPlateStr.substring(shearPlateStr.indexOf("|") + 1), "YOUR_DES_KEY");
                mClipBoardBean = JsonUtil.GsonToBean(decryptDES, HelpCashClipBoardBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mClipBoardBean != null) {
            redParticipateCode = mClipBoardBean.getRedParticipate();
            SPUtil.put(getContext(), "redParticipate", redParticipateCode, "qtsprf");
            ClipboardUtil.clearCutBoard(getContext()); //清空口令
            presenter.getHelpCashShareData(redParticipateCode);
        } else if (!TextUtils.isEmpty(redParticipateCode)) {
            presenter.getHelpCashShareData(redParticipateCode);
        } else {
            if (ControlConfig.isHidden(getContext(), 56)) {
                checkActivityPopupWindow();
            } else {
                /**
                 * 获取现金补贴活动信息
                 */
                presenter.getCashSubsidyInfo();
            }
        }
        presenter.performTaoCMD();
    }

    // -----------------------广告入口------------------------------
    private void updateFragmentVisibility(boolean hide) {
        if (hide) {
            makeMoneyView.animate().translationX(makeMoneyView.getWidth()).setDuration(200).start();
        } else {
            makeMoneyView.animate().translationX(0).setDuration(500).start();
        }
    }


    /**
     * Reports an exposure only while the floating entry is visible. It is called from
     * refreshOnResume.
     */
    private void trackMakeMoneyExposure() {
        if (makeMoneyView != null && makeMoneyView.getVisibility() == View.VISIBLE) {
            EventTracker.statisticNewEventActionP(new TrackPositionIdEntity(1001L,
                    1011L), 1,new JumpEntity());
        }
    }

    //--------------------------------头部-----------------------------
    @Override
    public void updateVLayout() {
        // Nothing the show methods changed reaches the screen until this rebuild runs.
        refreshLayoutAdapters();
    }


    @Override
    public void showHead(List<JumpEntity> roll) {
        // Cancels the previous head adapter's timer before replacing it, so the old adapter stops
        // running.
        if (headAdapter != null) {
            headAdapter.cancelTimer();
        }
        headAdapter = new JobHeadAdapter(recycledViewPool, this,new TrackPositionIdEntity(1001, 1001));
        headAdapter.updateDataSet(roll);
        adapterSlots.append(TYPE_HEAD, headAdapter);
    }

    //--------------------------tabs-----------------------------
    @Override
    public void showRes(List<JumpEntity> res) {
        // Keeps at most the first three entries: with five resources, indexes 0, 1 and 2 are
        // shown. A disabled section or an empty list removes the slot.
        List<JumpEntity> list = new ArrayList<>();
        if (resEnabled && !ListUtil.isEmpty(res)) {
            if (res.size() > 3) {
                for (int i = 0; i < res.size(); i++) {
                    if (i == 3) {
                        break;
                    }
                    list.add(res.get(i));
                }
            } else {
                list.addAll(res);
            }

            resAdapter = new ResAdapter();
            resAdapter.updateDataSet(list);
            adapterSlots.append(resViewType, resAdapter);
        } else {
            adapterSlots.remove(resViewType);
        }
    }

    @Override
    public void showPerfectRes(List<JumpEntity> res) {
        // A disabled section or an empty list removes the slot. Tapping an entry asks the
        // presenter for that entry's detail by businessId.
        if (perfectEnabled && !ListUtil.isEmpty(res)) {

            perfectAdapter = new PerfectAdapter();
            perfectAdapter.updateDataSet(res);
            perfectAdapter.setMClickListener(new PerfectAdapter.ItemClickListener() {
                @Override
                public void onClick(int position, @NotNull JumpEntity entity) {
                    presenter.fetchPerfectDetail(entity.businessId);
                }
            });

            adapterSlots.append(perfectViewType, perfectAdapter);

        } else {
            adapterSlots.remove(perfectViewType);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1010 with RESULT_OK reloads the home data. Requests 210, 230 and 220 that return
        // result 102 count as a successful sign and go to onSignSuccess with the same code.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            if (headAdapter != null) {
                refreshHomeInfo();
                headAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 220 && resultCode == 102) {
            onSignSuccess(220);
        } else if (requestCode == 230 && resultCode == 102) {
            onSignSuccess(230);
        }else if (requestCode ==  210 && resultCode == 102) {  //今日精选
            onSignSuccess(210);
        }
    }

    /**
     * The entity and view holder of the last tapped today or job list item. onSignSuccess uses
     * them to flip that item's button to the applied state, and each later tap overwrites them.
     */
    private JumpEntity pendingTodayJump;
    private AtHomeFirstItemAdapter.ItemViewHolder pendingTodayHolder;
    private WorkEntity pendingWork;
    private JobListAdapter.JobItemViewHolder pendingWorkHolder;

    @Override
    public void showTodayJob(TodayResp jumpEntity) {

        // A null response, or one without resources, removes the today section.
        if (jumpEntity != null && !ListUtil.isEmpty(jumpEntity.resources)) {

            TodayJobAdapter todayJobAdapter = new TodayJobAdapter();
            todayJobAdapter.updateDataSet(jumpEntity);
            todayJobAdapter.setOnTodayClickListener(new TodayJobAdapter.OnTodayClickListener() {
                @Override
                public void onClick(JumpEntity jumpEntity, AtHomeFirstItemAdapter.ItemViewHolder viewHolder) {
                    if (getContext() == null) {
                        return;
                    }
                    pendingTodayJump = jumpEntity;
                    pendingTodayHolder = viewHolder;
                    // Request code 210 brings the result back through onActivityResult.
                    RouteJumper.jump(getContext(), jumpEntity, null, 210, null);
                }

                @Override
                public void onBtClick(JumpEntity jumpEntity, AtHomeFirstItemAdapter.ItemViewHolder viewHolder) {
                    if (getContext() == null || jumpEntity == null) {
                        return;
                    }

                    pendingTodayJump = jumpEntity;
                    pendingTodayHolder = viewHolder;
                    // Activity type 11 signs directly: logged-out users are sent to login, and for
                    // others the presenter validates the application with request code 210. Any
                    // other type opens the entry's page instead.
                    int todayActivityType = ControlConfig.getTodayActivityType(getContext());
                    if (todayActivityType == 11) {
                        //直接签到
                        if (LoginUtil.isLogout(getContext())) {
                            RouteNavigator.newInstance("/login/login").navigation();
                        } else {
                            presenter.getApplyValidateState(jumpEntity.partJobId, true, 210);
                        }

                    } else {
                        RouteJumper.jump(getContext(), jumpEntity, null, 210, null);
                    }
                }
            });

            adapterSlots.append(todayViewType, todayJobAdapter);
        } else {
            adapterSlots.remove(todayViewType);
        }

    }

    @Override
    public void showQuickEarnMoney(IncentiveNumberResp entity) {
        /**
         * 快速赚钱迭代，配置项 HomeTTAd 0:不展示 1:展示
         */
        String homeTTAd = RemoteConfig.getValue("HomeTTAd", "0");
        // Acts only when remote config HomeTTAd is "1"; with any other value the incentive slot is
        // left as it is. An existing adapter is reused and only its count is updated, while a null
        // entity removes the slot.
        if ("1".equals(homeTTAd)) {
            if (entity != null) {
                // The cast holds because TYPE_INCENTIVE is filled only with a QuickEarnAdapter.
                QuickEarnAdapter adapter = (QuickEarnAdapter) adapterSlots.get(TYPE_INCENTIVE);
                if (adapter == null) {
                    adapter = new QuickEarnAdapter(Collections.emptyList(), entity);
                    adapterSlots.append(TYPE_INCENTIVE, adapter);
                }
                adapter.updateIncentiveNumber(entity);
            } else {
                adapterSlots.remove(TYPE_INCENTIVE);
            }
        }
    }

    @Override
    public void showEmptyTodayJob() {
        adapterSlots.remove(todayViewType);
    }


    @Override
    public void showEmpty() {
        // Uses INVISIBLE rather than GONE; refreshLayoutAdapters reverses both views.
        recyclerView.setVisibility(View.INVISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setImage(R.drawable.empty_logo);
    }

    //--------------------------list-----------------------------


    @Override
    public void showJobList(@NonNull List<WorkEntity> jobList, List<TTNativeExpressAd> ttNativeExpressAds, boolean isEnd) {
        // Each non-empty first page builds fresh title, list and end adapters under keys 39, 40
        // and 42. The title sits directly above the list and the end marker below it. An empty
        // list leaves existing slots untouched; showEmptyJobList removes them.
        if (jobList.size() > 0) {
            jobListAdapter = new JobListAdapter(getActivity());
            jobListAdapter.setOnSignClickListener(new JobListAdapter.OnSignClickListener() {
                @Override
                public void onClick(WorkEntity workEntity, JobListAdapter.JobItemViewHolder viewHolder) {
                    pendingWork = workEntity;
                    pendingWorkHolder = viewHolder;
                    if (LoginUtil.isLogout(getContext())) {
                        RouteNavigator.newInstance("/login/login").navigation();
                    } else {
                        // Request code 230 routes a successful sign back through onSignSuccess to
                        // pendingWork.
                        presenter.getApplyValidateState(workEntity.getPartJobId(), true, 230);
                    }
                }
            });
            jobListAdapter.addAdDataSet();
            jobListAdapter.updateDataSet(jobList);
            AtHomeTitleAdapter atHomeTopAdapter = new AtHomeTitleAdapter();
            AtHomeTitleBean atHomeTitleBean = new AtHomeTitleBean();
            atHomeTitleBean.setTitle("精品兼职");
            atHomeTitleBean.setContent("大家都在做的赚钱兼职");
            atHomeTopAdapter.updateDataSet(atHomeTitleBean);
            adapterSlots.append(39, atHomeTopAdapter);
            adapterSlots.append(TYPE_JOB_LIST, jobListAdapter);

            jobListEndAdapter = new JobListEndAdapter();
            jobListEndAdapter.setEnd(isEnd);
            adapterSlots.append(42, jobListEndAdapter);

        }
        // Paging restarts on every first page and stays enabled only while more pages exist.
        if (loadMoreHelper != null) {
            loadMoreHelper.reset();  //做分页的话先把原来的都清空
            loadMoreHelper.setLoadMoreAble(!isEnd);
        }

    }

    @Override
    public void showEmptyJobList() {
        // Removes all three job list slots together, so no title or end marker is left without a
        // list.
        adapterSlots.remove(39);
        adapterSlots.remove(TYPE_JOB_LIST);
        adapterSlots.remove(42);

    }

    @Override
    public void showMoreJobList(@NonNull List<WorkEntity> jobList, boolean isEnd) {
        // Pages that arrive before any first page was shown are dropped. initLoading resets the
        // helper's loading state so it can request the next page.
        if (jobListAdapter != null) {
            if (jobList.size() > 0) {
                jobListAdapter.addDataSet(jobList);
            }

            if (loadMoreHelper != null) {
                loadMoreHelper.initLoading();
                loadMoreHelper.setLoadMoreAble(!isEnd);
            }
            if (jobListEndAdapter != null){
                jobListEndAdapter.setEnd(isEnd);
            }

        }
    }

    @Override
    public void onDestroy() {
        // Cancels timers and dismisses popups and dialogs that would otherwise outlive the
        // fragment.
        super.onDestroy();
        if (headAdapter != null) {
            headAdapter.cancelTimer();
        }
        if (homePresenter != null) {
            homePresenter.destroy();
        }
        if (recommendPopup != null) {
            recommendPopup.dismiss();
        }
        if (jobListAdapter != null) {
            jobListAdapter.destroy();
        }
        if(helpCashDialog != null){
            helpCashDialog.dismiss();
        }

        if (perfectSignPop != null) {
            perfectSignPop.dismiss();
        }

    }


    @Override
    public void refreshComplete() {
        // Stops the pull-to-refresh spinner if it is still running.
        if (swipeRefresh != null && swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    /**
     * Read in onCreate from control switch 52.
     */
    private boolean newResEnabled;
    private JobCategoryAdapter newResAdapter;

    @Override
    public void showNewRes(List<JumpEntity> newRes) {
        // addSubsidyEntry runs before the slot is stored, so a subsidy entry that is already known
        // goes first in the new adapter.
        if (newResEnabled && !ListUtil.isEmpty(newRes)) {
            newResAdapter = new JobCategoryAdapter();
            newResAdapter.updateDataSet(newRes);
            addSubsidyEntry();
            adapterSlots.append(TYPE_NEW_RES, newResAdapter);
        } else {
            adapterSlots.remove(TYPE_NEW_RES);
        }
    }


    /**
     * Prepends an entry pointing to "/subsidy/home" to the category adapter. It runs both when
     * categories arrive and when subsidy info arrives, so the entry appears whichever comes
     * second. With no category adapter yet, nothing happens until showNewRes runs.
     */
    private void addSubsidyEntry() {
        if (cashSubsidyInfo != null && cashSubsidyInfo.showAct) {
            if (newResAdapter != null) {
                JumpEntity ent = new JumpEntity();
                ent.image = cashSubsidyInfo.homeIcon;
                ent.title = cashSubsidyInfo.homeContent;
                ent.jumpKey = "/subsidy/home";
                newResAdapter.getData().add(0, ent);
                newResAdapter.notifyDataSetChanged();
            }
        }
    }

    private CashSubsidyInfoEntity cashSubsidyInfo;

    @Override
    public void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity info) {
        // A null or inactive subsidy goes straight to the activity popup check. An active one is
        // stored and posted as a sticky event, then the subsidy dialog is shown at most once a day
        // after its image preloads. In that case the activity popup check is not started, and a
        // finishing or destroyed activity stops everything.
        if (info != null && info.showAct) {
            if (swipeRefresh != null  && activity != null  && !activity.isFinishing() && !activity.isDestroyed()) {
                cashSubsidyInfo = info;
                addSubsidyEntry();
                EventBus.getEventBus().postSticky(info);
                if (!SPUtil.getTodayHasShowSubsidyDialog(getContext()) && !StringUtil.isEmpty(info.popUpImg)) {
                    ImageLoader.getLoader().preLoadImage(activity, info.popUpImg, new ImageLoadCallback() {
                        @Override
                        public void onResourceReady(Bitmap bitmap) {
                            // Built only after the image is ready, so the dialog does not open
                            // blank.
                            SubsidyPopDialog popDialog = new SubsidyPopDialog(activity, info.popUpImg);
                            popDialog.showAtLocation(rootView, Gravity.TOP, 0, 0);
                            //设置当天已经弹出过
                            SPUtil.setTodayHasShowSubsidyDialog(activity);
                        }
                    });
                } else {
                    checkActivityPopupWindow();
                }
            }
        } else {
            checkActivityPopupWindow();
        }
    }

    @Override
    public void onGetCashSubsidyInfoFailed() {
        checkActivityPopupWindow();
    }

    /*---------------------首页弹框面向活动推荐------------------------*/
    // 持久化的日期与当天相同说明今天已弹过，走兼职逻辑；否则请求活动弹窗

    public void checkActivityPopupWindow() {
        // Dates are compared as yyyy-MM-dd strings in the default time zone. A stored value equal
        // to today means the popup already ran today.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = sdf.format(date);
       String h5ControlFlag = SPUtil.getStringPopupValue(activity, activityDialogTimeKey, null);

      // A missing stored date also requests the popup status.
      if(h5ControlFlag != null && h5ControlFlag.equals(currentDate)){
          performJobInfoOrRecommend();
      }else {
          presenter.getActivityPopStatus();
      }
    }

    //查询兼职
    private void performJobInfoOrRecommend() {
        // A complete custom job profile is sent for update; otherwise the presenter requests
        // recommended jobs.
        if (customJobInfo.isComplete()) {
            presenter.performUpdateCustomJobInfo(customJobInfo);
        } else {
            presenter.performRecommendJob();
        }
    }

    //首页弹出更新定制化兼职
    @Override
    public void showRecommendJob(RecommendCustomJobResp recommendCustomJobResp) {
        // The popup is not shown again while it is open, but the shown flag is stored either way.
        if (!recommendPopup.isShowing()) {
            recommendPopup.updateContent(recommendCustomJobResp);
            recommendPopup.updateList(recommendCustomJobResp.getList());
            recommendPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
        }
        SPUtil.setRecommendJobShowed(getContext(), true);
    }

    @Override
    public void showActivityPop(List<JumpEntity> list) {
        // An empty list, or a first entry without an image, skips to the custom job step. Only the
        // first entry is used. The date is stored only after its dialog has actually appeared, so
        // an image that never loads lets the popup be tried again on a later check.
        if (ListUtil.isEmpty(list)) {
            performJobInfoOrRecommend();
        } else {
            JumpEntity jumpEntity = list.get(0);
            // When the activity is finishing or destroyed nothing more runs, including the custom
            // job step.
            if (swipeRefresh != null && activity != null  && !activity.isFinishing() && !activity.isDestroyed()) {
                if(!StringUtil.isEmpty(jumpEntity.image)){
                    ImageLoader.getLoader().preLoadImage(activity, jumpEntity.image, new ImageLoadCallback() {
                        @Override
                        public void onResourceReady(Bitmap bitmap) {
                            ActivityPopDialog popDialog = new ActivityPopDialog(activity, jumpEntity);
                            popDialog.showAtLocation(rootView, Gravity.TOP, 0, 0);
                            Date date = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String format = sdf.format(date);
                            SPUtil.setStringPopupValue(activity, activityDialogTimeKey, format);
                        }
                    });
                }else {
                    performJobInfoOrRecommend();
                }
            }

        }
    }


    @Override
    public void onSignSuccess(int requestCode) {
        // Code 210 marks the today item applied, 230 sets the remembered job's status to "1" and
        // redraws its button, and 220 closes the perfect job sign popup. Other codes do nothing.
        switch (requestCode){
            case 210:
                markTodayJobApplied();
                break;
            case 230:
                if (pendingWork != null && pendingWorkHolder != null) {
                    pendingWork.setStatus("1");
                    pendingWorkHolder.setupBtState(pendingWork);
                }
                break;
            case 220:
                if (perfectSignPop != null) perfectSignPop.dismiss();
                break;
            default:
                break;
        }
    }

    private PerfectJosSignPop perfectSignPop;

    @Override
    public void showPerfectDetailPop(PerfectJobDetailResp perfectJobDetailResp) {
        // Created once and reused. The detail is refreshed and shown only when the dialog fragment
        // is not already added, which avoids showing the same instance twice.
        if (perfectSignPop == null) {
            perfectSignPop = new PerfectJosSignPop();
            perfectSignPop.setAtHomeJobPresenterImpl(presenter);
        }
        if (!perfectSignPop.isAdded()) {
            perfectSignPop.setupPerfectJobDetail(perfectJobDetailResp);
            perfectSignPop.show(getActivity().getSupportFragmentManager(), "perfect");
        }
    }

    @Override
    public void showHelpCashDialog(HelpCashShareBean helpCashShare) {
        // When isSelfRed is true, nothing is shown or traced.
        if(!helpCashShare.isSelfRed()){
            // The dialog view is inflated once. Later calls only replace the amount and the sharer
            // text, then show the dialog again.
            if (helpCashDialog == null) {
                View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.help_cash_share_to_me_dialog_layout, null, false);
                IconFontTextView closeView = dialogView.findViewById(R.id.iftv_close);
                redMoneyView = dialogView.findViewById(R.id.tv_first_price);
                redMoneyView.setText(helpCashShare.getRedMoney());

                TextView confirmView = dialogView.findViewById(R.id.tv_confirm);
                shareTitleView = dialogView.findViewById(R.id.tv_share_title);
                shareTitleView.setText("好友" + helpCashShare.getMobile() + "分享的口令红包");

                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickAgent.onClick(view);
                        helpCashDialog.dismiss();
                    }
                });
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClickAgent.onClick(view);
                        // Logged-out users go to login with a flag that marks this dialog as the
                        // source; logged-in users commit the stored code directly.
                        if(LoginUtil.isLogout(getContext())){
                            RouteNavigator.newInstance("/login/login").withBoolean("fromHomeHelpCash", true).navigation();
                        }else{
                            presenter.helpCommit(redParticipateCode);
                        }
                       TraceReporter.INSTANCE.traceClickEvent(trackPosition, 1);
                    }
                });

                helpCashDialog = new MyDailogBuilder(getContext()).setCustomView(dialogView)
                        .setWidth(0.83f).setCancelable(false).create().show();
            } else {
                redMoneyView.setText(helpCashShare.getRedMoney());
                shareTitleView.setText("好友" + helpCashShare.getMobile() + "分享的口令红包");
                helpCashDialog.show();
            }
            TraceReporter.INSTANCE.traceExposureEvent(trackPosition, 1);
        }
    }

    @Override
    public void helpCommitSuccess() {
        // Clearing both the clipboard and the stored code stops the same code from being offered
        // again on the next check.
        ClipboardUtil.clearCutBoard(getContext());
        SPUtil.put(getContext(), "redParticipate", "", "qtsprf");
        if (isFragmentVisible()) {
            if (helpCashDialog != null) {
                helpCashDialog.dismiss();
            }
        }
        RouteNavigator.newInstance("/signIn/helpMakeCash").withBoolean("help_cash_success", true).navigation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            AppLogger.d("++++++++++++++++setUserVisibleHint");
        }

    }


    /**
     * Sets the remembered today entry's status to 1 and redraws its button through the saved
     * holder. Nothing happens if no today item was tapped.
     */
    private void markTodayJobApplied() {
        if (pendingTodayJump != null && pendingTodayHolder != null) {
            pendingTodayJump.status = 1;
            pendingTodayHolder.setupBtState(pendingTodayJump);
        }
    }

    /**
     * Rebuilds the whole list from adapterSlots: clears the delegate, adds each non-null slot in
     * ascending key order, and notifies only when at least one adapter was added. With the default
     * order, keys 10, 15, 20, 25, 30, 39, 40 and 42 give head, categories, res, perfect, today,
     * title, job list and end marker.
     */
    private void refreshLayoutAdapters() {
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.INVISIBLE);
        delegateAdapter.clear();
        for (int i = 0; i < adapterSlots.size(); i++) {
            int key = adapterSlots.keyAt(i);
            if (adapterSlots.get(key) != null) {
                delegateAdapter.addAdapter(adapterSlots.get(key));
            }
        }
        if (delegateAdapter.getAdaptersCount() != 0) {
            delegateAdapter.notifyDataSetChanged();
        }

    }

    private void refreshOnResume() {
        // Skipped during a pull refresh, because new data will replace the list anyway.
        if (jobListAdapter != null && swipeRefresh != null && !swipeRefresh.isRefreshing()) {
            jobListAdapter.notifyDataSetChanged();
        }
        trackMakeMoneyExposure();
    }

    // -----------------   广告位---------------------

    private Ad adView;
    private FoxCustomerTm foxAd;

    // -----------------广告加载----------------------
    public void showAd(boolean useTTAd) {
        // The flag chooses between two ad sources. The first reuses an existing ad and shows it
        // again, or creates one that shows itself once received. The second builds a new loader on
        // every call.
        if (useTTAd) {

            if (this.adView != null) {
                this.adView.show();
            } else {
                adView = new Ad("", "YOUR_AD_SLOT_ID");
                adView.init(getActivity(), null, 2, new AdCallBack() {
                    @Override
                    public void onReceiveAd() {
                        adView.show();
                    }

                    @Override
                    public void onFailedToReceiveAd() {
                    }

                    @Override
                    public void onActivityShow() {
                    }

                    @Override
                    public void onActivityClose() {
                    }

                    @Override
                    public void onRewardShow() {
                    }

                    @Override
                    public void onRewardClose() {
                    }

                    @Override
                    public void onPrizeShow() {
                    }

                    @Override
                    public void onPrizeClose() {
                    }
                });
                adView.loadAd(getActivity(), true);
            }
        } else {
            foxAd = new FoxCustomerTm(getContext());
            foxAd.setAdListener(new FoxNsTmListener() {
                @Override
                public void onReceiveAd(String s) {
                    // On a non-empty response the link is parsed, click and exposure are reported,
                    // and its activity URL is opened.
                    if (!TextUtils.isEmpty(s)) {
                        FoxResponseBean.DataBean link = FoxBaseGsonUtil.GsonToBean(s, FoxResponseBean.DataBean.class);
                        if (link != null) {
                            foxAd.adClicked();  //点击上报
                            foxAd.adExposed();  //曝光上报
                            foxAd.openFoxActivity(link.getActivityUrl());
                        }
                    }
                }

                @Override
                public void onFailedToReceiveAd() {
                }

                @Override
                public void onAdActivityClose(String s) {
                }
            });
            foxAd.loadAd(JobConfig.FOX_SLOT_ID, SPUtil.getCuid(getContext()));
        }
    }

    /**
     * Lets the ad consume the back key, and returns false when no ad has been created.
     */
    public boolean onKeyDown(int index, KeyEvent event) {
        if (adView == null) return false;
        return adView.onKeyBack(index, event);
    }

    //------------------config sort rule------------
    /**
     * 根据远程配置的排序值，重新分配 resViewType、perfectViewType、todayViewType
     */
    private void readSortConfig() {
        // Remote sort values default to 1, 2 and 3. A non-numeric value makes parseInt throw
        // NumberFormatException.
        int resSort= Integer.parseInt(RemoteConfig.getValue("homeResSort","1"));
        int perfectSort= Integer.parseInt(RemoteConfig.getValue("homePerfectSort","2"));
        int todaySort= Integer.parseInt(RemoteConfig.getValue("homeTodaySort","3"));
        List<Integer> orders = new ArrayList<>();
        orders.add(resSort);
        orders.add(perfectSort);
        orders.add(todaySort);
        List<Integer> types = new ArrayList<>();
        types.add(TYPE_RES);
        types.add(TYPE_PERFECT);
        types.add(TYPE_TODAY);
        // Bubble sort on orders that swaps types in step, leaving types in ascending sort value.
        // Equal values are never swapped, so ties keep the res, perfect, today order.
        for (int i=0;i<orders.size();i++) {
            for (int j=0;j<orders.size()-i-1;j++) {
                if (orders.get(j)>orders.get(j+1)) {
                    int temp = orders.get(j);
                    orders.set(j,orders.get(j+1));
                    orders.set(j+1,temp);
                    int temp2 = types.get(j);
                    types.set(j,types.get(j+1));
                    types.set(j+1,temp2);
                }
            }
        }
        // types is now in the configured order: a section's slot is the place its type took there
        AtHomeJobFragment.resViewType = TYPE_RES + 5 * types.indexOf(TYPE_RES);
        // Each section's key is 20 plus five times its rank. With res 3, perfect 1 and today 2,
        // types sort to [25, 30, 20]: perfect ranks 0 and gets 20, today ranks 1 and gets 25, and
        // res ranks 2 and gets 30, so perfect shows first and res last.
        AtHomeJobFragment.perfectViewType = TYPE_RES + 5 * types.indexOf(TYPE_PERFECT);
        AtHomeJobFragment.todayViewType = TYPE_RES + 5 * types.indexOf(TYPE_TODAY);
    }
}
