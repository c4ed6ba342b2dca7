/*
 * Drives a cash-collecting page with two phases: a screen of four animated red bags to open, and a
 * process screen with the collected amount, a progress bar, a countdown and a paged list of cash
 * records. The presenter's page data arrives in onHelpRedBagDataBack, which picks the phase from
 * isNeedOpen. Opening a bag posts a commit, shows a waiting bar and reloads the data, and the
 * process screen appears once the bar is full and the new data no longer needs opening. Shared
 * flags (pendingRedBagShow, processReady, openBagCommitted, skipNextExposure) coordinate reloads
 * from the event bus, pull-to-refresh and countdown expiry. One Handler runs the countdowns, the
 * delayed bag animation and the waiting bar.
 */
package com.galrarel.customer.signin.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.flyco.tablayout.SlidingTabLayout;
import com.galrarel.customer.signin.anim.BagFlickerAnimation;
import com.galrarel.customer.signin.anim.FingerAnimation;
import com.galrarel.customer.signin.adapter.VpHelpProcessBottomAdapter;
import com.galrarel.customer.signin.contract.HelpCashContract;
import com.galrarel.customer.signin.presenter.HelpCashPresenter;
import com.galrarel.customer.signin.entity.HelpCashRecordBean;
import com.galrarel.customer.signin.entity.HelpRedBagBean;
import com.galrarel.customer.signin.holder.CashRecordHolder;
import com.galrarel.customer.signin.widget.FlipperTextView;
import com.galrarel.signin.R;
import com.obdatix.common.commonadapter.listener.LoadMoreListener;
import com.obdatix.common.commonadapter.CommonAdapter;
import com.obdatix.common.component.AutoAndVpSwipeRefreshLayout;
import com.obdatix.common.dataengine.trace.TraceReporter;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.event.HelpRefreshEvent;
import com.obdatix.common.share.ShareBean2;
import com.obdatix.common.share.ShareBuilder;
import com.obdatix.common.util.CommonUtil;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.ImmersiveUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.NumberUtils;
import com.obdatix.common.util.TimeUtil;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.view.IconFontTextView;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.obdatix.mobile.qtsui.dialog.MyDailogBuilder;
import com.obdatix.share.entity.SharePlatform;
import com.obdatix.share.entity.ShareType;
import com.quanovan.qeventbus.EventBus;

import io.reactivex.disposables.Disposable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The ARouter path here is how the page is opened by route; the activity also reads an optional
 * help_cash_success flag from the launching intent.
 */
@Route(path = "/signIn/helpMakeCash", name="助力攒现金页面")
public class HelpMakeCashActivity extends AbsBackActivity<HelpCashContract.Presenter> implements  SwipeRefreshLayout.OnRefreshListener, HelpCashContract.View , LoadMoreListener {

    /**
     * Duration of the bag fly-in and fly-out; each AnimatorSet also sets it as its own duration,
     * which overrides the durations of the two translation animators it plays.
     */
    public static final long BAG_MOVE_DURATION = 800;
    /**
     * Page size sent with every cash-record request; pages are counted from 1 in pageIndex.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Half-period of the waiting ring's swing: with REVERSE repeat, a full -5 to 5 to -5 degree
     * swing takes 600 ms.
     */
    public static final long ROTATE_DURATION = 300;
    /**
     * Tick period of both countdown runnables, one second per decrement of countdownSeconds; the
     * bag pulse also uses it as its duration.
     */
    public static final long COUNTDOWN_INTERVAL = 1000;


    private ImageView successBgView;//正在开里布局，成功助力顶部的背景图片
    private TextView successTitleText;//正在开里布局，成功助力标题
    private ImageView topTitleView;//顶部标题图片
    private FrameLayout toolbarLayout;//顶部标题栏
    private ImageView openBgView;//开里卡背景图片
    private ConstraintLayout redBagLayout;//显示红包布局（可开里布局）
    private FrameLayout firstBagLayout;  //第一个开里的红包布局
    private FrameLayout secondBagLayout;  //第二个开里的红包布局
    private FrameLayout thirdBagLayout;  //第三个开里的红包布局
    private FrameLayout fourthBagLayout;  //第四个开里的红包布局
    private ImageView firstBagView;  //第一个开里的红包图标
    private ImageView secondBagView; //第二个开里的红包图标
    private ImageView thirdBagView;  //第三个开里的红包图标
    private ImageView fourthBagView; //第四个开里的红包图标
    private LinearLayout firstPriceLayout;//第一个红包的金额布局
    private LinearLayout secondPriceLayout;//第二个红包的金额布局
    private LinearLayout thirdPriceLayout;//第三个红包的金额布局
    private LinearLayout fourthPriceLayout;//第四个红包的金额布局
    private TextView firstPriceText;//第一个红包金额文字
    private TextView secondPriceText;//第二个红包金额文字
    private TextView thirdPriceText;//第三个红包金额文字
    private TextView fourthPriceText;//第四个红包金额文字

    private ConstraintLayout waitOpenBagLayout;//等待开红包布局，loadding效果
    private ImageView waitBagView; //loading环图片
    private ProgressBar waitProgressBar;//等待开红包的进度条
    private AutoAndVpSwipeRefreshLayout processRefreshLayout;//助力过程中下半部分布局
    private ViewFlipper flipper;//滚动字的父布局
    private RecyclerView cashRecordList; //助力过程加载更多RecyclerView
    private ProgressBar cashProgressBar;  //进度条
    private LinearLayout emptyLayout;  //暂无记录布局
    private TextView timeTipsText;  //时间提示文字（红包有效期）
    private TextView withdrawTipsText; //提现提示文字
    private SlidingTabLayout pagerTabs;
    private ViewPager viewPager;
    private TextView currentCashText;//当前余额
    private ConstraintLayout middleButtonLayout;  //中间按钮布局
    private ImageView middleButtonView; //中间按钮图片
    private TextView buttonTipsText;   //中间按钮（下方）文字提示
    private TextView openBalanceText;  //提现后显示的查看余额文字
    private ImageView fingerView;   //手指图片
    private FrameLayout ruleLayout;   //活动规则布局
    private AlertDialog ruleDialog;     //规则弹窗
    private TextView ruleText;
    private AlertDialog shareDialog;    //分享弹窗

    private int firstBagWidth; //第一个红包布局的宽度
    private int firstBagHeight; //第一个红包布局的高度
    private int redBagWidth;    //开红包布局的宽度

    private int redBagHeight;    //开红包布局的高度

    private ValueAnimator bagHorizontalAnim;  //红包水平方向的平移动画
    private ValueAnimator bagVerticalAnim;  //红包垂直方向的平移动画
    private AnimatorSet bagFlyInSet; //红包向中间聚拢的动画集合
    private AnimatorSet bagFlyOutSet;  //红包弹回原来的位置
    private ValueAnimator bagPulseAnim;   //红包脉冲动画
    private ValueAnimator middleButtonPulseAnim; //中间按钮的放大缩小动画
    private ObjectAnimator shakeAnim; //开红包背景抖动动画
    private ObjectAnimator waitRotateAnim; //等待开里loading环转动（摇头）动画
    private BagFlickerAnimation firstBagAnim; //第一个红包图片闪烁的动画
    private BagFlickerAnimation secondBagAnim; //第二个红包图片闪烁的动画
    private BagFlickerAnimation thirdBagAnim; //第三个红包图片闪烁的动画
    private BagFlickerAnimation fourthBagAnim; //第四个红包片闪烁的动画

    private ValueAnimator moneyAnim;  //中间按钮上方金额加载动画
    private ValueAnimator progressAnim;  //中间按钮上方进度条加载动画
    /**
     * Subscription to HelpRefreshEvent, kept so that subscribeRefreshEvent subscribes again only
     * when no subscription is live.
     */
    private Disposable eventDisposable;
    /**
     * Exposure position of the current red-bag status, set by updateRedBagStatus and re-reported
     * by trackExposure on resume; null for status 30 and unknown statuses, which report nothing
     * extra.
     */
    private TrackPositionIdEntity trackPosition;
    /**
     * When true, the next trackExposure call reports nothing and clears the flag; it is set before
     * the first load and before event-driven reloads.
     */
    private boolean skipNextExposure;
    private boolean pendingRedBagShow; //由事件触发刷新时为true，此时不弹出红包
    /**
     * Starts from the launching intent's help_cash_success extra and selects the success header in
     * showRedBag or a toast in showHelpProcess; whichever consumes it first resets it, so it takes
     * effect once.
     */
    private boolean helpSuccess;
    /**
     * Created in the field initialiser on the activity's thread, so every posted runnable
     * (countdowns, measuring, waiting bar) runs there; onDestroy clears all of them.
     */
    private Handler handler = new Handler();
    private int waitProgress; //等待开红包的进度累计值
    private int countdownSeconds;   //当前红包倒计时剩余秒数（有效时长或者提现时长）
    private int participateId;   //活动中对应助力信息的id
    private boolean processReady;  //红包数据已返回且无需开红包时为true，点击开红包时置为false
    private boolean openBagCommitted; //开红包提交成功后为true，等待动画结束后置为false
    private int pageIndex = 1;//当前记录明细分页的页码
    /**
     * Pages of the bottom ViewPager, in tab order: the tips page, then the cash-record page.
     */
    private List<View> tabViews;
    private VpHelpProcessBottomAdapter pagerAdapter;
    private HelpRedBagBean redBagData; //从接口返回的到的助力过程信息
    private CommonAdapter<HelpCashRecordBean.ResultsBean> recordAdapter;//现金记录明细的适配器
    /**
     * Cache of loaded records; after a non-empty page-1 response it becomes the response's own
     * list, and later pages are appended to it.
     */
    private List<HelpCashRecordBean.ResultsBean> records = new ArrayList<>();//现金记录明细的数据bean(多页缓存）
    private ImageView backView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_make_cash;
    }

    @Override
    protected void initView() {

        //订阅事件刷新助力页面
        subscribeRefreshEvent();
        // A missing intent or extra leaves helpSuccess false, so the page opens without the
        // success header or toast.
        Intent intent = getIntent();
        helpSuccess = false;
        if(intent != null) {
            helpSuccess = intent.getBooleanExtra("help_cash_success", false);
        }
        new HelpCashPresenter(this);
        // initViews must run before bindClickListeners and initAnimators, because both dereference
        // the view fields it fills; shakeAnim and waitRotateAnim are bound to openBgView and
        // waitBagView when they are created.
        initViews();
        bindClickListeners();
        ImmersiveUtil.setImmersedMode(this,false);
        // With immersive mode the content can reach under the status bar, so the toolbar is padded
        // down by the status bar height to keep its contents below it.
        toolbarLayout.setPadding(0, DensityUtils.getStatusBarHeight(this), 0, 0);
        processRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        processRefreshLayout.setOnRefreshListener(this);
        initAnimators();

        View firstView = LayoutInflater.from(this).inflate(R.layout.make_money_help_tips_layout, null);

        TextView tipsView = firstView.findViewById(R.id.tv_first_tip);

        String tips = getString(R.string.help_make_money_first_tip);
        SpannableStringBuilder sb = new SpannableStringBuilder(tips);
        // Both spans are located by text: the tip string must contain "至少3个" and "-90%", and each
        // span ends after the first "个" or "%" anywhere in the string, so neither character may
        // appear before its phrase. SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at a span's end
        // take the colour.
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_fa5555)), tips.indexOf("至少3个"), tips.indexOf("个") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.c_fa5555)), tips.indexOf("-90%"), tips.indexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tipsView.setText(sb);
        View secondView = LayoutInflater.from(this).inflate(R.layout.make_money_help_record_layout, null);
        emptyLayout = secondView.findViewById(R.id.ll_empty);
        cashRecordList = secondView.findViewById(R.id.rv_cash_record);
        // Records are bound by CashRecordHolder; the adapter's load-more footer calls back into
        // onLoadMore for the next page.
        recordAdapter = new CommonAdapter<>(CashRecordHolder.class, this);
        recordAdapter.setLoadMoreView(new com.obdatix.common.commonadapter.loadmore.DefaultLoadMoreView());
        recordAdapter.setLoadMoreEnable(true);
        recordAdapter.setLoadMoreListener(this);
        cashRecordList.setAdapter(recordAdapter);
        tabViews = new ArrayList<>();
        tabViews.add(firstView);
        tabViews.add(secondView);
        // Titles pair by index with tabViews, so the two lists must stay in the same order.
        String[] titles = new String[]{"提现攻略", "现金记录"};
        pagerAdapter = new VpHelpProcessBottomAdapter(tabViews, titles);
        viewPager.setAdapter(pagerAdapter);
        pagerTabs.setViewPager(viewPager);
        // Suppresses the exposure report of the next onResume, which would otherwise describe the
        // views before this first response has set them up.
        skipNextExposure = true;
        // The response lands in onHelpRedBagDataBack, which chooses between the bag screen and the
        // process screen.
        presenter.getHelpRedBagData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reports exposure of whatever is on screen each time the page resumes, unless
        // skipNextExposure swallows this one.
        trackExposure();
    }

    //助力更新红包状态借助event bus实现自动刷新
    private void subscribeRefreshEvent() {
        // A new subscription is made only when there is none or the old one was disposed, so
        // repeated calls do not double the reloads.
        if (null == eventDisposable || eventDisposable.isDisposed()) {
            eventDisposable = EventBus.getEventBus().toObservable(this, HelpRefreshEvent.class).subscribe(busEvent -> {
                // An event-driven reload suppresses both the next resume exposure and the bag
                // screen: if the data still needs opening, onHelpRedBagDataBack only clears
                // pendingRedBagShow instead of replaying the bag animation.
                skipNextExposure = true;
                pendingRedBagShow = true;
                presenter.getHelpRedBagData();
            });
        }
    }

    @Override
    public void onHelpRedBagDataBack(HelpRedBagBean data) {

        // The data is kept for later clicks, dialogs and status styling; the participateId taken
        // from it keys record paging and withdrawal.
        redBagData = data;
        participateId = redBagData.getRedParticipateId();
        if (data.isNeedOpen()) {

            if (!pendingRedBagShow) {
                // The bag still needs opening, so a wait for an opened bag ends here.
                handler.removeCallbacks(waitProgressRunnable);
                waitRotateAnim.end();
                waitOpenBagLayout.setVisibility(View.GONE);
                openBagCommitted = false;
                // helpSuccess stays true only until its first use, so the success header shows on
                // the first bag screen after a successful help and the plain title on later ones.
                showRedBag(helpSuccess);
            } else {
                // An event-driven reload that still needs opening leaves the screen as it is and
                // only consumes the flag.
                pendingRedBagShow = false;
            }
        } else {
            if (pendingRedBagShow) pendingRedBagShow = false;
            // Reloading records restarts paging at page 1 with load-more switched on again,
            // because an earlier end of list may have turned it off.
            recordAdapter.setLoadMoreEnable(true);
            pageIndex = 1;
            presenter.getHelpRecordData(pageIndex, PAGE_SIZE, participateId);
            // processReady lets waitProgressRunnable finish. After a successful open commit,
            // showing the process screen is left to that runnable once its bar is full; otherwise
            // it is shown right away.
            processReady = true;
            if(!openBagCommitted) {
                showHelpProcess();
            }
        }
    }

    @Override
    public void onHelpCashRecordDataBack(HelpCashRecordBean bean) {
        // The footer's loading state is completed first, for empty and non-empty responses alike.
        recordAdapter.loadMoreComplete();
        List<HelpCashRecordBean.ResultsBean> cacheList = bean.getResults();
        if (null != cacheList && cacheList.size() > 0) {
            // Page 1 replaces the list and shows it in place of the empty layout; later pages are
            // appended to both the cache and the adapter.
            if (pageIndex == 1) {
                if(cashRecordList.getVisibility() == View.GONE) {
                    cashRecordList.setVisibility(View.VISIBLE);
                }
                if(emptyLayout.getVisibility() == View.VISIBLE) {
                    emptyLayout.setVisibility(View.GONE);
                }
                records = cacheList;
                recordAdapter.setDatas(records);
            } else {
                records.addAll(cacheList);
                recordAdapter.addDatas(cacheList);
            }
        } else {
            // An empty later page leaves the list as it is; only an empty page 1 clears it and
            // shows the empty layout.
            if (pageIndex == 1) {
                records.clear();
                recordAdapter.setDatas(records);
                if(cashRecordList.getVisibility() == View.VISIBLE) {
                    cashRecordList.setVisibility(View.GONE);
                }
                if(emptyLayout.getVisibility() == View.GONE) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Once the server reports the end, load-more stays off until a reload turns it back on
        // and restarts from page 1.
        if (bean.isEnd()) recordAdapter.setLoadMoreEnable(false);
    }

    @Override
    public void onOpenBagCommitSuccess() {
        // Marks the commit, so the next response that no longer needs opening leaves the process
        // screen to waitProgressRunnable, then reloads the data that screen needs.
        openBagCommitted = true;
        presenter.getHelpRedBagData();
    }

    @Override
    public void onWithDrawSuccess() {
        // A successful withdrawal opens the account balance screen; this page's state is left
        // unchanged.
        CommonUtil.gotoAccountBalance(this);
    }

    @Override
    public void showRecordEmpty() {
        if(cashRecordList.getVisibility() == View.VISIBLE) {
            cashRecordList.setVisibility(View.GONE);
        }
        if(emptyLayout.getVisibility() == View.GONE) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initAnimators() {
        //红包脉冲动画
        bagPulseAnim = ValueAnimator.ofFloat(0.9f, 1.1f);
        bagPulseAnim.setDuration(COUNTDOWN_INTERVAL);
        bagPulseAnim.setRepeatMode(ValueAnimator.REVERSE);
        bagPulseAnim.setRepeatCount(ValueAnimator.INFINITE);

        //开里卡抖动动画
        shakeAnim = ObjectAnimator.ofFloat(openBgView, "translationX", 8, -8).setDuration(100);
        shakeAnim.setInterpolator(new OvershootInterpolator());
        shakeAnim.setRepeatMode(ValueAnimator.REVERSE);
        // Ten repeats after the first run give 11 runs of 100 ms, about 1.1 s of shaking before
        // the fly-out starts.
        shakeAnim.setRepeatCount(10);

        //等待开里loading环左右抖动动画

        waitRotateAnim = ObjectAnimator.ofFloat(waitBagView, "rotation", -5, 5);
        waitRotateAnim.setDuration(ROTATE_DURATION);
        waitRotateAnim.setRepeatMode(ValueAnimator.REVERSE);
        waitRotateAnim.setRepeatCount(ValueAnimator.INFINITE);

        //中间按钮脉冲动画
        middleButtonPulseAnim = ValueAnimator.ofFloat(0.95f, 1.05f);
        middleButtonPulseAnim.setDuration(1000);
        middleButtonPulseAnim.setRepeatMode(ValueAnimator.REVERSE);
        middleButtonPulseAnim.setRepeatCount(ValueAnimator.INFINITE);
    }

    private void bindClickListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpMakeCashActivity.this.finish();
            }
        });
        ruleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRuleDialog();
            }
        });
        middleButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click follows the current red-bag status: 0, 1 and 30 go back to the bag
                // screen, 10 opens the share dialog and 20 withdraws, while any other value does
                // nothing. Statuses 0, 1, 10 and 20 also report a click with the matching
                // position.
                switch (redBagData.getRedStatus()) {
                    case 0:
                        showRedBag(false);
                        TraceReporter.INSTANCE.traceClickEvent(new TrackPositionIdEntity(2042L, 1007L), 1L);
                        break;
                    case 1:
                        showRedBag(false);
                        TraceReporter.INSTANCE.traceClickEvent(new TrackPositionIdEntity(2042L, 1008L), 1L);
                        break;
                    case 10:
                        showShareDialog();
                        TraceReporter.INSTANCE.traceClickEvent(new TrackPositionIdEntity(2042L, 1005L), 1L);
                        break;
                    case 20:
                        onWithdrawClick();
                        TraceReporter.INSTANCE.traceClickEvent(new TrackPositionIdEntity(2042L, 1006L), 1L);
                        break;
                    case 30:
                        showRedBag(false);
                        break;
                    default:
                        break;
                }
            }
        });
        openBalanceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.gotoAccountBalance(HelpMakeCashActivity.this);
            }
        });
        // All four bags call openBag; showRedBag disables them and the fly-out's end enables them
        // again, so taps during the animation are ignored.
        firstBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBag();
            }
        });
        secondBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBag();
            }
        });
        thirdBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBag();
            }
        });
        fourthBagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBag();
            }
        });
    }

    //用户点击提现按钮时触发的逻辑
    private void onWithdrawClick() {
        // A logged-out user is sent to the login route and nothing is withdrawn; otherwise the
        // withdrawal for participateId is requested and onWithDrawSuccess handles the result.
        if(LoginUtil.isLogout(this)) {
            RouteNavigator.newInstance("/login/login")
                    .navigation();
        } else {
            presenter.withdrawToWallet(participateId);
        }
    }

    //点击中间按钮分享助力链接
    private void showShareDialog() {
        // The dialog is built on first use and reused afterwards; the share buttons read
        // redBagData when clicked, so data reloaded between shows is picked up.
        if(shareDialog == null) {
            View shareView = LayoutInflater.from(this).inflate(R.layout.help_cash_share_dialog_layout, null, false);
            IconFontTextView closeIcon = shareView.findViewById(R.id.iftv_close);
            LinearLayout wechatLayout = shareView.findViewById(R.id.ll_wechat);
            LinearLayout qqLayout = shareView.findViewById(R.id.ll_qq);
            TextView tipsText = shareView.findViewById(R.id.tv_tip);

            String tips = getString(R.string.help_make_money_share_tip);
            SpannableStringBuilder sb = new SpannableStringBuilder(tips);
            // Uses the same text-located spans as the first tab's tip, so the share tip string
            // carries the same precondition on its phrases.
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#EFF700")), tips.indexOf("至少3个"), tips.indexOf("个") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            sb.setSpan(new ForegroundColorSpan(Color.parseColor("#EFF700")), tips.indexOf("-90%"), tips.indexOf("%") + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tipsText.setText(sb);

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareDialog.dismiss();
                }
            });
            wechatLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Web share built from the share fields of the latest page data; only the
                    // platform differs between the two buttons, and each reports its click with
                    // its own value.
                    ShareBean2 shareBean = new ShareBean2()
                            .withTitle(redBagData.getShareTitle())
                            .withDesc(redBagData.getShareSubTitle())
                            .withWebUrl(redBagData.getShareUrl())
                            .withImgUrl(redBagData.getShareImageUrl())
                            .withType(ShareType.WEB)
                            .withPlatform(SharePlatform.WEIXIN);
                    ShareBuilder.getInstance().jumpToShare(HelpMakeCashActivity.this, shareBean);
                    shareDialog.dismiss();
                    TraceReporter.INSTANCE.traceClickEvent(new TrackPositionIdEntity(2042L, 1003L), 2L);
                }
            });
            qqLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShareBean2 shareBean = new ShareBean2()
                            .withTitle(redBagData.getShareTitle())
                            .withDesc(redBagData.getShareSubTitle())
                            .withWebUrl(redBagData.getShareUrl())
                            .withImgUrl(redBagData.getShareImageUrl())
                            .withType(ShareType.WEB)
                            .withPlatform(SharePlatform.QQ);
                    ShareBuilder.getInstance().jumpToShare(HelpMakeCashActivity.this, shareBean);
                    shareDialog.dismiss();
                    TraceReporter.INSTANCE.traceClickEvent(new TrackPositionIdEntity(2042L, 1003L), 3L);
                }
            });
            MyDailogBuilder dialogBuilder = new MyDailogBuilder(this);
            // The dialog returned by show() is stored in the field, and the close and share
            // listeners above dismiss it through that field when clicked.
            shareDialog = dialogBuilder.setCustomView(shareView)
                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            shareDialog.show();
        }
        // Exposure is reported on every show, whether the dialog was just built or reused.
        TraceReporter.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(2042L, 1003L), 1L);
    }

    //红包脉冲动画
    private void startBagPulse() {
        // One shared scale value drives all four bag layouts, so they pulse in step.
        bagPulseAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                firstBagLayout.setScaleX(value);
                firstBagLayout.setScaleY(value);
                secondBagLayout.setScaleX(value);
                secondBagLayout.setScaleY(value);
                thirdBagLayout.setScaleX(value);
                thirdBagLayout.setScaleY(value);
                fourthBagLayout.setScaleX(value);
                fourthBagLayout.setScaleY(value);
            }
        });
        bagPulseAnim.start();
    }

    //开里卡上的金额闪烁动画
    private void startBagFlicker() {
        // Each call makes a fresh flicker animation per bag and starts it as a view Animation on
        // the bag's layout; the fly-in's end listener clears them with clearAnimation.
        firstBagAnim = new BagFlickerAnimation(firstBagView, R.drawable.help_make_cash_red_bag_to_open, firstPriceLayout);
        secondBagAnim = new BagFlickerAnimation(secondBagView, R.drawable.help_make_cash_red_bag_to_open, secondPriceLayout);
        thirdBagAnim = new BagFlickerAnimation(thirdBagView, R.drawable.help_make_cash_red_bag_to_open, thirdPriceLayout);
        fourthBagAnim = new BagFlickerAnimation(fourthBagView, R.drawable.help_make_cash_red_bag_to_open, fourthPriceLayout);
        firstBagLayout.startAnimation(firstBagAnim);
        secondBagLayout.startAnimation(secondBagAnim);
        thirdBagLayout.startAnimation(thirdBagAnim);
        fourthBagLayout.startAnimation(fourthBagAnim);
    }

    //红包向中间聚拢的平移动画
    private void startBagFlyIn() {
        // Horizontal offset that moves the first bag's left edge to where a bag of its width would
        // be centred in redBagLayout. Example: width 1000, bag 200 and left 50 give (1000 - 200) /
        // 2 - 50 = 350, so the first and third bags move +350 and the second and fourth -350.
        bagHorizontalAnim = ValueAnimator.ofFloat(0, (redBagWidth - firstBagWidth) / 2f - firstBagLayout.getLeft()).setDuration(BAG_MOVE_DURATION);
        bagHorizontalAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                firstBagLayout.setTranslationX(value);
                secondBagLayout.setTranslationX(-value);
                thirdBagLayout.setTranslationX(value);
                fourthBagLayout.setTranslationX(-value);
            }
        });
        // Vertical offset is half the height difference: a height of 800 and a bag of 200 give
        // 300, moving the first and second bags down by 300 and the third and fourth up by 300.
        bagVerticalAnim = ValueAnimator.ofFloat(0, (redBagHeight - firstBagHeight) / 2f).setDuration(BAG_MOVE_DURATION);
        bagVerticalAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                firstBagLayout.setTranslationY(value);
                secondBagLayout.setTranslationY(value);
                thirdBagLayout.setTranslationY(-value);
                fourthBagLayout.setTranslationY(-value);
            }
        });

        bagFlyInSet = new AnimatorSet();
        // AnticipateInterpolator first pulls the values slightly backwards, so the bags dip
        // outward before flying together.
        bagFlyInSet.setInterpolator(new AnticipateInterpolator());
        bagFlyInSet.setDuration(BAG_MOVE_DURATION).play(bagHorizontalAnim).with(bagVerticalAnim);
        bagFlyInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Made invisible rather than gone, so the bag layouts keep their place and their
                // left positions for the fly-out's offsets.
                firstBagLayout.setVisibility(View.INVISIBLE);
                secondBagLayout.setVisibility(View.INVISIBLE);
                thirdBagLayout.setVisibility(View.INVISIBLE);
                fourthBagLayout.setVisibility(View.INVISIBLE);
                // Stops the flicker animations that startBagFlicker started on the layouts.
                firstBagLayout.clearAnimation();
                secondBagLayout.clearAnimation();
                thirdBagLayout.clearAnimation();
                fourthBagLayout.clearAnimation();
                // The open card takes the place of the gathered bags, and its shake leads into the
                // fly-out.
                openBgView.setVisibility(View.VISIBLE);
                // One end listener at a time: a replayed fly-in must not start the fly-out twice.
                shakeAnim.removeAllListeners();
                shakeAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        startBagFlyOut();
                    }
                });
                shakeAnim.start();
            }
        });

        bagFlyInSet.start();
    }

    //红包弹回原来位置的平移动画
    private void startBagFlyOut() {
        // Reverse of the fly-in: the open card is hidden, the bags reappear at their translated
        // positions, and the same two animators, whose listeners still apply the mirrored signs,
        // run from the offset back to 0.
        openBgView.setVisibility(View.GONE);
        firstBagLayout.setVisibility(View.VISIBLE);
        secondBagLayout.setVisibility(View.VISIBLE);
        thirdBagLayout.setVisibility(View.VISIBLE);
        fourthBagLayout.setVisibility(View.VISIBLE);
        // Offsets are recomputed from the sizes measured before the fly-in; getLeft ignores
        // translation, so each start value equals the fly-in's end value.
        bagHorizontalAnim.setFloatValues((redBagWidth - firstBagWidth) / 2f - firstBagLayout.getLeft(), 0);
        bagVerticalAnim.setFloatValues((redBagHeight - firstBagHeight) / 2f, 0);


        bagFlyOutSet = new AnimatorSet();
        bagFlyOutSet.setInterpolator(new DecelerateInterpolator());
        // DecelerateInterpolator makes the bags slow down as they settle into place.
        bagFlyOutSet.setDuration(BAG_MOVE_DURATION).play(bagHorizontalAnim).with(bagVerticalAnim);
        bagFlyOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Only now do the bags accept taps, and trackExposure takes an enabled first bag
                // to mean the bag screen is showing.
                firstBagLayout.setEnabled(true);
                secondBagLayout.setEnabled(true);
                thirdBagLayout.setEnabled(true);
                fourthBagLayout.setEnabled(true);
                TraceReporter.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(2042L, 1001L), 1L);
            }
        });

        bagFlyOutSet.start();
    }

    //点击红包，未登录时跳转登录，否则提交开红包并显示等待进度
    private void openBag() {
        // The exposure is reported before the login check, so taps by logged-out users report it
        // as well.
        TraceReporter.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(2042L, 1002L), 1L);
        if(LoginUtil.isLogout(this)) {
            RouteNavigator.newInstance("/login/login")
                    .withBoolean("fromHelpCash", true)
                    .navigation();
        } else {
            // Clearing processReady makes waitProgressRunnable hold at 100 until a reload after
            // this commit reports that no opening is needed.
            processReady = false;
            presenter.openBagCommit();
            // The bag screen is replaced by the waiting layout while the commit is in flight.
            bagPulseAnim.end();
            redBagLayout.setVisibility(View.GONE);
            waitOpenBagLayout.setVisibility(View.VISIBLE);
            waitRotateAnim.start();
            waitProgress = 0;
            // Removing first keeps a single waiting loop even after repeated taps; progress
            // restarts at 0 and advances by one every 15 ms.
            handler.removeCallbacks(waitProgressRunnable);
            handler.postDelayed(waitProgressRunnable, 15);
        }
    }


    //显示待开红包布局
    public void showRedBag(boolean isFirstTime) {
        // isFirstTime picks the success header over the normal title and clears helpSuccess so the
        // header is not shown again.
        if(isFirstTime) {
            helpSuccess = false;
            topTitleView.setVisibility(View.GONE);
            successBgView.setVisibility(View.VISIBLE);
            successTitleText.setVisibility(View.VISIBLE);
        } else {
            successBgView.setVisibility(View.GONE);
            successTitleText.setVisibility(View.GONE);
            topTitleView.setVisibility(View.VISIBLE);
        }
        // The process screen is hidden while the bags are shown; trackExposure uses this
        // visibility to tell the two screens apart.
        processRefreshLayout.setVisibility(View.GONE);
        // Each round starts from the closed bag drawable with all four price layouts visible.
        firstBagView.setImageResource(R.drawable.help_make_cash_red_bag);
        secondBagView.setImageResource(R.drawable.help_make_cash_red_bag);
        thirdBagView.setImageResource(R.drawable.help_make_cash_red_bag);
        fourthBagView.setImageResource(R.drawable.help_make_cash_red_bag);

        firstPriceLayout.setVisibility(View.VISIBLE);
        secondPriceLayout.setVisibility(View.VISIBLE);
        thirdPriceLayout.setVisibility(View.VISIBLE);
        fourthPriceLayout.setVisibility(View.VISIBLE);

        List<String> moneys = redBagData.getMoneyList();
        // Prices are filled only when the list has exactly four entries; otherwise the texts keep
        // whatever they showed before.
        if (null != moneys && moneys.size() == 4) {
            firstPriceText.setText(moneys.get(0));
            secondPriceText.setText(moneys.get(1));
            thirdPriceText.setText(moneys.get(2));
            fourthPriceText.setText(moneys.get(3));
        }

        // Disabled until the fly-out ends, so openBag cannot be triggered in the middle of the
        // animation.
        firstBagLayout.setEnabled(false);
        secondBagLayout.setEnabled(false);
        thirdBagLayout.setEnabled(false);
        fourthBagLayout.setEnabled(false);
        redBagLayout.setVisibility(View.VISIBLE);
        startBagPulse();

        // Removing a pending run keeps repeated calls from starting the fly-in twice; the delay
        // also means the sizes are read after layout, since measured sizes read before the first
        // layout pass would be zero.
        handler.removeCallbacks(measureRunnable);
        //延时2秒后开始红包动画
        handler.postDelayed(measureRunnable, 2000);

    }

    //初始化view

    private void initViews() {
        backView = findViewById(R.id.iv_back);
        toolbarLayout = findViewById(R.id.fl_toolbar);
        topTitleView = findViewById(R.id.iv_top_title);
        openBgView = findViewById(R.id.iv_open_bg);

        firstBagLayout = findViewById(R.id.fl_first_bag);
        secondBagLayout = findViewById(R.id.fl_second_bag);
        thirdBagLayout = findViewById(R.id.fl_third_bag);
        fourthBagLayout = findViewById(R.id.fl_forth_bag);

        firstPriceText = findViewById(R.id.tv_first_price);
        secondPriceText = findViewById(R.id.tv_second_price);
        thirdPriceText = findViewById(R.id.tv_third_price);
        fourthPriceText = findViewById(R.id.tv_forth_price);

        redBagLayout = findViewById(R.id.red_bag_layout);
        waitOpenBagLayout = findViewById(R.id.wait_open_bag_layout);
        waitBagView = findViewById(R.id.iv_wait_open_bag);

        waitProgressBar = findViewById(R.id.pb_wait_progress);

        firstPriceLayout = findViewById(R.id.ll_first_price);
        secondPriceLayout = findViewById(R.id.ll_second_price);
        thirdPriceLayout = findViewById(R.id.ll_third_price);
        fourthPriceLayout = findViewById(R.id.ll_forth_price);

        successBgView = findViewById(R.id.iv_top_success_bg);
        successTitleText = findViewById(R.id.iv_top_success_title);

        firstBagView = findViewById(R.id.iv_first_bag);
        secondBagView = findViewById(R.id.iv_second_bag);
        thirdBagView = findViewById(R.id.iv_third_bag);
        fourthBagView = findViewById(R.id.iv_forth_bag);

        processRefreshLayout = findViewById(R.id.help_process_layout);
        flipper = findViewById(R.id.vf_flipper);
        pagerTabs = findViewById(R.id.pager_tabs);
        viewPager = findViewById(R.id.viewpager);
        currentCashText = findViewById(R.id.tv_current_cash);
        withdrawTipsText = findViewById(R.id.tv_withdraw_tips);
        cashProgressBar = findViewById(R.id.pb_cash_process);
        timeTipsText = findViewById(R.id.tv_time_tips);
        middleButtonLayout = findViewById(R.id.cl_middle_button);
        buttonTipsText = findViewById(R.id.tv_button_tips);
        openBalanceText = findViewById(R.id.tv_open_balance);
        middleButtonView = findViewById(R.id.iv_middle_button);
        ruleLayout = findViewById(R.id.fl_rule);
        fingerView = findViewById(R.id.iv_finger);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 500 reloads the page data; other results are ignored here.
        if(requestCode == 500) {
            presenter.getHelpRedBagData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every animator is cancelled and dropped, so no update or end listener touches views
        // after destruction.
        if (bagFlyInSet != null) {
            bagFlyInSet.cancel();
            bagFlyInSet = null;
        }
        if (bagFlyOutSet != null) {
            bagFlyOutSet.cancel();
            bagFlyOutSet = null;
        }
        if (bagPulseAnim != null) {
            bagPulseAnim.cancel();
            bagPulseAnim = null;
        }
        if (middleButtonPulseAnim != null) {
            middleButtonPulseAnim.cancel();
            middleButtonPulseAnim = null;
        }
        if (shakeAnim != null) {
            shakeAnim.cancel();
            shakeAnim = null;
        }
        if (waitRotateAnim != null) {
            waitRotateAnim.cancel();
            waitRotateAnim = null;
        }
        if (moneyAnim != null) {
            moneyAnim.cancel();
            moneyAnim = null;
        }
        if (progressAnim != null) {
            progressAnim.cancel();
            progressAnim = null;
        }

        // Removes every posted runnable (the countdowns, measureRunnable and
        // waitProgressRunnable), so none of them runs after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

    //显示顶部滚动的红包提现用户信息
    private void showWithdrawUsers() {
        // The flipper is rebuilt only when the list is non-empty; a null or empty list leaves any
        // previous entries flipping.
        List<HelpRedBagBean.WithdrawUserListBean> beans = redBagData.getWithdrawUserList();
        if (null != beans && beans.size() > 0) {
            flipper.removeAllViews();
            for (HelpRedBagBean.WithdrawUserListBean userInfo : beans) {
                flipper.addView(new FlipperTextView(this, userInfo));
            }
            flipper.startFlipping();
        }
    }

    //中间按钮进行中状态
    private void applyOpeningStyle() {
        // Starts from the default amount and progress display, then applies the in-progress
        // colours and progress drawable on top.
        applyDefaultStyle();
        withdrawTipsText.setTextColor(Color.parseColor("#932402"));
        withdrawTipsText.setBackgroundResource(R.drawable.shape_withdraw_tips_bg);
        cashProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.wait_open_bag_progressbar_style));
    }

    //助力过期状态
    private void applyExpiredStyle() {
        // Same base as the in-progress style but with the expired colours and fixed texts; the
        // caller sets the time tip for each status.
        applyDefaultStyle();
        withdrawTipsText.setTextColor(Color.parseColor("#606978"));
        withdrawTipsText.setBackgroundResource(R.drawable.shape_withdraw_tips_expired_bg);
        withdrawTipsText.setText("已过期，重新挑战吧");
        buttonTipsText.setText("重新挑战");
        cashProgressBar.setProgressDrawable(ContextCompat.getDrawable(this, R.drawable.wait_open_bag_progressbar_expired_style));
    }

    //已提现到现金至现金账户
    private void applyWithdrawnStyle() {
        // The amount is shown without its unit: everything from the first "元" onwards is cut, so
        // "12.5元" shows as 12.5; the progress bar and tip give way to the balance link.
        String currentMoney = redBagData.getCurrentMoney();
        if (currentMoney.contains("元")) {
            currentCashText.setText(currentMoney.substring(0, currentMoney.indexOf("元")));
        } else {
            currentCashText.setText(currentMoney);
        }
        withdrawTipsText.setVisibility(View.GONE);
        cashProgressBar.setVisibility(View.GONE);
        openBalanceText.setVisibility(View.VISIBLE);
    }

    //显示当前金额和进度
    private void applyDefaultStyle() {
        String currentMoney = redBagData.getCurrentMoney();
        if (currentMoney.contains("元")) {
            currentCashText.setText(currentMoney.substring(0, currentMoney.indexOf("元")));
        } else {
            currentCashText.setText(currentMoney);
        }
        // The bar is set straight to the percent rate; in status 10 the animators that
        // startMoneyAnimation started just before overwrite the text and bar on each frame until
        // they finish.
        cashProgressBar.setProgress(redBagData.getPercentRate());
        withdrawTipsText.setVisibility(View.VISIBLE);
        cashProgressBar.setVisibility(View.VISIBLE);
        openBalanceText.setVisibility(View.GONE);
    }

    //展示活动规则弹窗
    private void showRuleDialog() {
        // The rule comes with the page's data; before it arrives there is nothing to show.
        if (redBagData == null) {
            return;
        }
        // Built once; ruleText is kept in a field so that later shows refresh the rule from the
        // latest data before the dialog appears.
        if (ruleDialog == null) {
            View ruleView = LayoutInflater.from(this).inflate(R.layout.help_cash_rule_dialog_layout, null, false);
            IconFontTextView closeIcon = ruleView.findViewById(R.id.iftv_close);
            ruleText = ruleView.findViewById(R.id.tv_rule);
            TextView confirmText = ruleView.findViewById(R.id.tv_confirm);

            ruleText.setText(redBagData.getActRule());
            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ruleDialog.dismiss();
                }
            });
            confirmText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ruleDialog.dismiss();
                }
            });

            MyDailogBuilder dialogBuilder = new MyDailogBuilder(this);
            ruleDialog = dialogBuilder.setCustomView(ruleView)
                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            ruleText.setText(redBagData.getActRule());
            ruleDialog.show();
        }
        // Reported on every show, the same way as the share dialog.
        TraceReporter.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(2042L, 1004L), 1L);
    }


    private void updateRedBagStatus() {
        // Both countdowns are removed first, so at most one of them ticks afterwards, whichever
        // status this response sets.
        handler.removeCallbacks(withdrawCountdown);
        handler.removeCallbacks(redBagCountdown);
        switch (redBagData.getRedStatus()) {
            case 0:
                applyExpiredStyle();
                //停止动画
                fingerView.setVisibility(View.GONE);
                fingerView.clearAnimation();
                middleButtonPulseAnim.cancel();
                // Statuses 0 and 1 share the expired style and stop the finger and button
                // animations; only the time tip differs.
                timeTipsText.setText("未在规定时间内集满" + redBagData.getRedMoney() + "，红包已过期");
                //曝光埋点
                trackPosition = new TrackPositionIdEntity(2042L, 1007L);
                TraceReporter.INSTANCE.traceExposureEvent(trackPosition, 1L);
                break;
            case 1:
                applyExpiredStyle();
                //停止动画
                fingerView.setVisibility(View.GONE);
                fingerView.clearAnimation();
                middleButtonPulseAnim.cancel();
                timeTipsText.setText("未在规定时间内提现，红包已过期");
                //曝光埋点
                trackPosition = new TrackPositionIdEntity(2042L, 1008L);
                TraceReporter.INSTANCE.traceExposureEvent(trackPosition, 1L);
                break;
            case 10:
                // Status 10 counts up the amount and bar, pulses the button with the finger hint,
                // and starts the expiry countdown.
                startMoneyAnimation();
                applyOpeningStyle();
                //开始动画
                middleButtonPulseAnim.start();
                fingerView.startAnimation(new FingerAnimation());
                fingerView.setVisibility(View.VISIBLE);
                withdrawTipsText.setText("累计到" + redBagData.getRedMoney() + "即可提现");
                buttonTipsText.setText("分享助力");
                // Both countdown statuses seed countdownSeconds from getExpireTime; the first tick
                // comes one second later, and reaching 0 reloads the data.
                countdownSeconds = redBagData.getExpireTime();
                timeTipsText.setText( TimeUtil.generateTime(countdownSeconds) + "后红包将失效");
                handler.postDelayed(redBagCountdown,COUNTDOWN_INTERVAL);
                //曝光埋点
                trackPosition = new TrackPositionIdEntity(2042L, 1005L);
                TraceReporter.INSTANCE.traceExposureEvent(trackPosition, 1L);
                break;
            case 20:
                applyOpeningStyle();
                //停止动画
                fingerView.setVisibility(View.GONE);
                fingerView.clearAnimation();
                middleButtonPulseAnim.cancel();
                withdrawTipsText.setText("已完成，记得提现哦");
                buttonTipsText.setText("提现到钱包");
                countdownSeconds = redBagData.getExpireTime();
                timeTipsText.setText("请在" + TimeUtil.generateTime(countdownSeconds) + "内提现，过期将失效");
                handler.postDelayed(withdrawCountdown, COUNTDOWN_INTERVAL);
                //曝光埋点
                trackPosition = new TrackPositionIdEntity(2042L, 1006L);
                TraceReporter.INSTANCE.traceExposureEvent(trackPosition, 1L);
                break;
            case 30:
                // Status 30 shows the withdrawn style and sets no exposure position, so a resume
                // reports nothing status-specific.
                trackPosition = null;
                applyWithdrawnStyle();
                //停止动画
                fingerView.setVisibility(View.GONE);
                fingerView.clearAnimation();
                middleButtonPulseAnim.cancel();

                buttonTipsText.setText("再次挑战");
                timeTipsText.setText("您已提现活动奖励");
                break;
            default:
                trackPosition = null;
                break;
        }
    }

    private void startMoneyAnimation() {
        // Only the text before the first "元" is parsed, so "12.5元" parses as 12.5 with a whole
        // part of 12.
        String currentMoney = redBagData.getCurrentMoney();
        float currentMoneyValue;
        int moneyIntPart;
        if (currentMoney.contains("元")) {
            currentMoneyValue = NumberUtils.parseStringToFloat(currentMoney.substring(0, currentMoney.indexOf("元")));
            moneyIntPart = (int) currentMoneyValue;
        } else {
            currentMoneyValue = NumberUtils.parseStringToFloat(currentMoney);
            moneyIntPart = (int) currentMoneyValue;
        }
        DecimalFormat looseFormat = new DecimalFormat("0.00");
        // Whole amounts animate as integers with no decimals; others animate as floats with two
        // decimals. "8元" counts 0..8, and "12.5元" counts up to "12.50"; 0.5 shows as "0.50".
        if(moneyIntPart == currentMoneyValue) {
            moneyAnim = ValueAnimator.ofInt(0 ,moneyIntPart);
            moneyAnim.setDuration(1000 );
            moneyAnim.setInterpolator(new DecelerateInterpolator());
            moneyAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int moneyProgress = (int)valueAnimator.getAnimatedValue();
                    currentCashText.setText(moneyProgress + "");
                }
            });
        } else {
            moneyAnim = ValueAnimator.ofFloat(0.0f ,currentMoneyValue);
            moneyAnim.setDuration(1000 );
            moneyAnim.setInterpolator(new DecelerateInterpolator());
            moneyAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float moneyProgress = (float)valueAnimator.getAnimatedValue();
                    currentCashText.setText(looseFormat.format(moneyProgress) + "");
                }
            });
        }
        // The bar counts from 0 to the percent rate over the same second; a rate of 60, for
        // example, reaches 60 as the amount reaches its final value.
        progressAnim = ValueAnimator.ofInt(0, redBagData.getPercentRate());
        progressAnim.setDuration(1000 );
        progressAnim.setInterpolator(new DecelerateInterpolator());
        progressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int moneyProgress = (int)valueAnimator.getAnimatedValue();
                cashProgressBar.setProgress(moneyProgress);
            }
        });
        // Started together once both exist; the fields stay set so onDestroy can cancel them.
        moneyAnim.start();
        progressAnim.start();
    }

    @Override
    public void showProgress() {
        if(processRefreshLayout != null && processRefreshLayout.isRefreshing()) {
            processRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void hideProgress() {
        if(processRefreshLayout != null && processRefreshLayout.isRefreshing()) {
            processRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only reloads the page data; onHelpRedBagDataBack reloads the records
        // from page 1 when that data no longer needs opening.
        recordAdapter.setLoadMoreEnable(true);
        pageIndex = 1;
        presenter.getHelpRedBagData();
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before requesting it; onHelpCashRecordDataBack appends the result
        // because pageIndex is above 1.
        pageIndex++;
        presenter.getHelpRecordData(pageIndex, PAGE_SIZE, participateId);
    }

    private void trackExposure() {
        if (!skipNextExposure) {
            // A visible process layout marks the process screen; otherwise the bag screen is
            // judged by an enabled first bag and by the waiting layout.
            if(processRefreshLayout.getVisibility() == View.VISIBLE) {
                TraceReporter.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(2042L, 1009L), 1L);
                if(trackPosition != null) {
                    TraceReporter.INSTANCE.traceExposureEvent(trackPosition, 1L);
                }
                if(ruleDialog != null && ruleDialog.isShowing()) {
                    TraceReporter.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(2042L, 1004L), 1L);
                }

                if(shareDialog != null && shareDialog.isShowing()) {
                    TraceReporter.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(2042L, 1003L), 1L);
                }
            } else {
                // An enabled first bag means the fly-out has finished and the bags can be tapped.
                if(firstBagLayout.isEnabled()) {
                    TraceReporter.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(2042L, 1001L), 1L);
                }
                if(waitOpenBagLayout.getVisibility() == View.VISIBLE) {
                    TraceReporter.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(2042L, 1002L), 1L);
                }
            }
        } else {
            // Consumes the skip, so each setting of the flag suppresses a single exposure report.
            skipNextExposure = false;
        }
    }


    //提现有效期倒计时
    private Runnable withdrawCountdown = new Runnable() {
        @Override
        public void run() {
            // Decrements before displaying: starting from 3, the first tick shows 2, and the third
            // tick shows 0 and reloads instead of rescheduling.
            countdownSeconds --;
            timeTipsText.setText("请在" + TimeUtil.generateTime(countdownSeconds) + "内提现，过期将失效");
            if(countdownSeconds == 0) {
                presenter.getHelpRedBagData();
            } else {
                handler.postDelayed(this, COUNTDOWN_INTERVAL);
            }
        }
    };

    //红包失效倒计时
    private Runnable redBagCountdown = new Runnable() {
        @Override
        public void run() {
            // Same tick as withdrawCountdown with the expiry wording; the reload at 0 re-renders
            // the status through onHelpRedBagDataBack.
            countdownSeconds --;
            timeTipsText.setText( TimeUtil.generateTime(countdownSeconds) + "后红包将失效");
            if(countdownSeconds == 0) {
                presenter.getHelpRedBagData();
            }else {
                handler.postDelayed(this, COUNTDOWN_INTERVAL);
            }
        }
    };


    private Runnable measureRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads the measured sizes that both startBagFlyIn and startBagFlyOut base their
            // offsets on, then starts the flicker and the fly-in together.
            redBagWidth = redBagLayout.getMeasuredWidth();
            redBagHeight = redBagLayout.getMeasuredHeight();
            firstBagWidth = firstBagLayout.getMeasuredWidth();
            firstBagHeight = firstBagLayout.getMeasuredHeight();
            startBagFlicker();
            startBagFlyIn();
        }
    };

    private Runnable waitProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs every 15 ms, so the bar needs at least 100 ticks (about 1.5 s) to fill. It then
            // holds at 100 and keeps polling until processReady is set by a response that no
            // longer needs opening. Only then is the process view shown; a response that still
            // needs opening stops it and shows the bags again.
            if (waitProgress == 100 && processReady) {
                waitRotateAnim.end();
                waitOpenBagLayout.setVisibility(View.GONE);
                openBagCommitted = false;
                showHelpProcess();
            } else {
                if (waitProgress != 100) {
                    waitProgress++;
                    waitProgressBar.setProgress(waitProgress);
                }
                handler.postDelayed(this, 15);
            }
        }
    };

    public void showHelpProcess() {
        // Reported each time showHelpProcess runs; trackExposure reports the same position again
        // on resume while this screen is visible.
        TraceReporter.INSTANCE.traceExposureEvent(new TrackPositionIdEntity(2042L, 1009L), 1L);
        if(helpSuccess) {
            helpSuccess = false;
            ToastUtil2.showLongStr("助力成功，快来攒自己的红包吧");
        }
        // Status styling runs before the layout becomes visible, so the screen appears with its
        // texts already set.
        updateRedBagStatus();
        processRefreshLayout.setVisibility(View.VISIBLE);
        showWithdrawUsers();
        middleButtonPulseAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float scale = (float) valueAnimator.getAnimatedValue();
                middleButtonView.setScaleX(scale);
                middleButtonView.setScaleY(scale);
            }
        });
    }

}
