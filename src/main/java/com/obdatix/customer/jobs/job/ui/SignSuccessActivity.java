/*
 * Shows the screen that follows a job application. initView reads the route extras and then either
 * opens a private chat straight away or builds the success page. For the page it asks the
 * presenter for the dialog info and the page info of the first applied job, and, when enabled, for
 * a job to recommend on exit. Presenter callbacks such as showRecommend, applySuccess,
 * applyFailed, onSignSuccess and showResumeDialog fill the recommend list, the banner and the exit
 * dialog. showButton picks the contact action from the first applied job. Tracked views kept in
 * viewDataMap are checked by scrollHandler on scroll and on resume, and hideView resets them on
 * pause, so each view reports exposure once per time it becomes visible.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.commonwidget.tag.TagSingleLayout;
import com.obdatix.common.component.NoScrollListView;
import com.obdatix.common.component.tag.entity.LabelStyle;
import com.obdatix.common.control.ControlConfig;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.entity.ViewAndDataEntity;
import com.obdatix.common.presenter.ChatPresenter;
import com.obdatix.common.presenter.CommonApiPresenter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.AppLaunchUtil;
import com.obdatix.common.util.BannerHelper;
import com.obdatix.common.util.ClipboardUtil;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.ListUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.SpanUtils;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.util.ViewUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.common.view.convenientbanner.ConvenientBanner;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.adapter.WorkListAdapter2;
import com.obdatix.customer.jobs.job.component.PartJobListDialog;
import com.obdatix.customer.jobs.job.contract.SignContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.JobIdBean;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignSuccessPageEntity;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.popupwindow.ContactPopupWindow;
import com.obdatix.customer.jobs.job.presenter.JobApplyPresenter;
import com.obdatix.lib.base.BaseActivity;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.obdatix.lib.qtsrouterapi.route.parser.RouteParamParser;
import com.obdatix.loglib.AppLogger;
import com.obdatix.mobile.qtsui.dialog.QtsDialog;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;
import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.entity.EventEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Router target. When the extras are missing or cannot be parsed, the activity shows a toast and
 * finishes before any view is bound.
 */
@Route(path = "/jobs/sign_success")
public class SignSuccessActivity extends AbsBackActivity<SignContract.Presenter> implements SignContract.View {

    /**
     * 页面进入ID
     */
    private long mainPartJobId;

    /**
     * 主要的PartjobApplyId
     */
    private long mainPartJobApplyId;

    /**
     * 分线 jobLineType
     */
    private int jobLineType;

    /**
     * 智聘UUID
     */
    private String companyUuid;

    /**
     * The same code is passed to requestPermissions and matched in onRequestPermissionsResult, so
     * both places must keep it in step.
     */
    public static final int REQUEST_CALL_PHONE = 1001;

    /**
     * Values compared with getContactWay() in showButton. Any value without its own branch,
     * including CONTACT_NONE, falls into the phone-or-other branch, where only CONTACT_PHONE for a
     * company that is not whitelisted shows a button.
     */
    public static final int CONTACT_NONE = 0; //无联系方式
    public static final int CONTACT_QQ = 1; //qq
    public static final int CONTACT_WECHAT = 2; //微信号
    public static final int CONTACT_QQ_GROUP = 3; //qq群
    public static final int CONTACT_OFFICIAL_ACCOUNT = 4; //公众号
    public static final int CONTACT_PHONE = 5; //电话
    public static final int DEFAULT_CODE = 100;

    public static final int REQUEST_CODE_OTHER = 10001;
    /**
     * Only message handled by scrollHandler. It is sent at once on every scroll change and after a
     * 600 ms delay by reShow.
     */
    public static final int MSG_CHECK_VISIBLE = 1000;
    /**
     * partJobApplyIds holds the apply ids of applyResponse joined by commas, built in initView.
     */
    private String partJobApplyIds, partJobIds;
    private ApplyResponseEntity applyResponse;
    private ChooseDialogInfoEntity dialogInfo;

    private LinearLayout containerLayout;
    private PartJobListDialog partJobListDialog;

    private ContactPopupWindow contactPopup;
    //推荐区域
    private NoScrollListView recommendListView;
    private LinearLayout recommendLayout;
    private List<WorkEntity> recommendJobs;
    private WorkListAdapter2 recommendAdapter;

    private ConvenientBanner<JumpEntity> bannerView;

    private BannerHelper bannerHelper;
    private ApplySuccessResponse applySuccessResponse;
    /**
     * True only when the remote switch allows the exit dialog and it has not been shown today. It
     * is cleared by applyFailed and by showRecommendDialog, so the dialog is shown at most once
     * per page.
     */
    private boolean shouldShowRecommendDialog;

    /**
     * Set when a sign button in the recommend list is tapped, so that onSignSuccess can update
     * that row. Only the latest tap is kept.
     */
    private WorkEntity pendingWorkEntity;
    private WorkListAdapter2.ViewHolder pendingSignViewHolder;

    /**
     * The position string is the concatenation "1084" + "1001" + "1001" = "108410011001", the same
     * shape that statisticContactClick builds from its own ids.
     */
    public static void uploadSignSuccessEvent(long partJobId) {
        EventTracker.statisticNewEventAction(partJobId, 1, String.valueOf(1084L) + "1001" + String.valueOf(1001), 2, "");
    }

    /**
     * Same event as the overload above, but sent through the sign-event call together with the
     * algorithm strategy id.
     */
    public static void uploadSignSuccessEvent(String algorithmStrategyId, long partJobId) {
        EventTracker.statisticNewSignEventAction(algorithmStrategyId, partJobId, 1, String.valueOf(1084L) + "1001" + String.valueOf(1001), 2, "");
    }

    /**
     * 上报报名成功事件，source为1或2时替换打点位置
     *
     * @param partJobId
     * @param source
     */
    public static void uploadSignSuccessEvent(long partJobId, int source) {

        // Builds the event with the default three position ids. The source check below may
        // overwrite them.
        EventEntity event = new EventEntity.EventBuider().setThreePositionId(1084L, 1001L, 1001L)
                .setEventType(2)
                .setCurrentId(Tracker.getCurrentPageId())
                .setBusinessType(1)
                .setBusinessId(partJobId)
                .builder(false);

        // Sources 1 and 2 share the first two ids and differ only in the third (1101 versus 1102).
        // Any other source keeps 1084/1001/1001.
        if (source == 1) {
            event.setPositionIdFir(String.valueOf(1067));
            event.setPositionIdSec(String.valueOf(1004));
            event.setPositionIdThi(String.valueOf(1101));
        } else if (source == 2) {
            event.setPositionIdFir(String.valueOf(1067));
            event.setPositionIdSec(String.valueOf(1004));
            event.setPositionIdThi(String.valueOf(1102));
        }
        EventTracker.addEvent(event);
    }

    public static void uploadSignSuccessEvent(String algorithmStrategyId, long partJobId, int source) {

        EventEntity event = new EventEntity.EventBuider().setThreePositionId(1084L, 1001L, 1001L)
                .setEventType(2)
                .setCurrentId(Tracker.getCurrentPageId())
                .setBusinessType(1)
                .setBusinessId(partJobId)
                .builder(false);
        // The strategy id is set straight on the event field before the source override. Apart
        // from that, this overload matches the one above.
        event.algorithmStrategyId = algorithmStrategyId;
        if (source == 1) {
            event.setPositionIdFir(String.valueOf(1067));
            event.setPositionIdSec(String.valueOf(1004));
            event.setPositionIdThi(String.valueOf(1101));
        } else if (source == 2) {
            event.setPositionIdFir(String.valueOf(1067));
            event.setPositionIdSec(String.valueOf(1004));
            event.setPositionIdThi(String.valueOf(1102));
        }
        EventTracker.addEvent(event);
    }

    /**
     * trackPositionRecommend goes to the recommend adapter and to click stats,
     * trackPositionContact goes to the contact button registration and clicks, and
     * trackPositionDetail goes to BannerHelper.
     */
    private TrackPositionIdEntity trackPositionRecommend = new TrackPositionIdEntity(1083, 1001); //推荐列表
    private TrackPositionIdEntity trackPositionContact = new TrackPositionIdEntity(1083, 1002); //联系方式
    private TrackPositionIdEntity trackPositionDetail = new TrackPositionIdEntity(1083, 1004);//banner曝光数据
    private List<JobIdBean> jobIdBeans = new ArrayList<>();
    private boolean isContactEnabled = false;
    private boolean isLoadingFinished = false;
    /**
     * Shared by the recommend adapter (setComputerMap), registerTrackView, scrollHandler on the
     * main thread and hideView on an io thread. A ConcurrentHashMap lets hideView iterate while
     * entries are added elsewhere without a ConcurrentModificationException.
     */
    public Map<String, ViewAndDataEntity> viewDataMap = new ConcurrentHashMap<>();
    /**
     * On each check, compares the current on-screen state of every registered view with its stored
     * isShow and reports exposure only on a change to visible.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_VISIBLE) {
                if (viewDataMap != null && viewDataMap.size() > 0) {
                    for (Map.Entry<String, ViewAndDataEntity> entry : viewDataMap.entrySet()) {
                        if (entry.getKey() == null || entry.getValue() == null) {
                            continue;
                        }
                        ViewAndDataEntity sv = entry.getValue();
                        boolean isShow = ViewUtil.isInView(sv.view, scrollView);
                        // Unchanged state is skipped, so a view that stays visible through many
                        // scroll events is reported only once.
                        if (sv.isShow == isShow) {
                            continue;
                        }
                        if (isShow) {
                            //曝光
                            EventTracker.statisticNewEventActionP(sv.mPositionIdEntity, sv.mPositionThi, sv.jumpEntity);
                        }
                        // The hidden state is stored too, so the view is counted again the next
                        // time it scrolls into view.
                        sv.isShow = isShow;
                    }
                }
            }
        }
    };
    private NestedScrollView scrollView;
    private Button contactButton;
    private View contactLayout; //联系方式整体View
    private TextView contactTextView; //联系方式

    private TextView titleView;
    private TextView contentView;

    /**
     * 切换到后台后为true
     */
    boolean isHidden = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_success;
    }

    /**
     * Each outcome ends the page. When either id is 0 it shows a toast and finishes. When a chat
     * credential is empty it opens login and finishes. Otherwise it starts the chat session
     * through ChatPresenter with finishActivity(true).
     */
    private void startPrivateChat() {
        if (mainPartJobId == 0 || mainPartJobApplyId == 0) {
            ToastUtil2.showCustomizeToast(this, "此商家暂时无法进行在线聊天");
            finish();
            return;
        }
        if (StringUtil2.isEmpty(DBUtil.getHXPassword(this)) || StringUtil2.isEmpty(DBUtil.getHXUsername(this))) {
            ToastUtil2.showCustomizeToast(this, "请重新登录后,再联系商家");
            RouteNavigator.newInstance("/login/login").navigation(this);
            finish();
            return;
        }
        if (this instanceof BaseActivity) {
            new ChatPresenter(this).finishActivity(true).startP2PSession(mainPartJobId, mainPartJobApplyId);
        } else {
            finish();
        }
    }

    @Override
    protected void initView() {
        // The ids default to 0 and companyUuid to "". A cast or parse error in any extra is
        // handled like missing extras.
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            try {
                mainPartJobId = RouteParamParser.parse(extras, "mainPartJobId", 0);
                mainPartJobApplyId = RouteParamParser.parse(extras, "mainPartJobApplyId", 0);
                jobLineType = RouteParamParser.parse(extras, "jobLineType", 0);
                companyUuid = RouteParamParser.parse(extras, "companyUuid", "");
                applyResponse = (ApplyResponseEntity) extras.getSerializable("applyResponse");
                dialogInfo = (ChooseDialogInfoEntity) extras.getSerializable("dialogInfo");
            } catch (Exception e) {
                ToastUtil2.showShortStr(getString(R.string.extras_error));
                finish();
                return;
            }
        } else {
            ToastUtil2.showShortStr(getString(R.string.extras_error));
            finish();
            return;
        }
        containerLayout = findViewById(R.id.layContainerParent);
        // The success page is built only when the remote config says to, or when the application
        // is queued (queue count > 0). The click event records which path was taken: 1 for the
        // page and 2 for chat.
        if (ControlConfig.isSignInJumpToSuccess(this) || (applyResponse != null && applyResponse.getQueueCount() > 0)) {
            EventTracker.statisticNewEventActionC(new TrackPositionIdEntity(1083, 1006), 1L, new JumpEntity());
        } else {
            EventTracker.statisticNewEventActionC(new TrackPositionIdEntity(1083, 1006), 2L, new JumpEntity());
            // The page is made transparent so that it is not seen while the chat screen opens over
            // it.
            containerLayout.setAlpha(0);
            startPrivateChat();
            return;
        }

        //创建并绑定presenter
        new JobApplyPresenter(this);
        setTitle("报名成功");
        // With no applied jobs there is nothing to list or contact, so the page closes.
        if (applyResponse == null || applyResponse.getPartJobList() == null || applyResponse.getPartJobList().size() == 0) {
            finish();
            return;
        }

        StringBuilder sb = new StringBuilder();
        StringBuilder stringBuilder_parJobId = new StringBuilder();
        // Collects id pairs for the presenter calls and joins the apply ids. For example, apply
        // ids 11 and 12 give "11,12,", and the trailing comma is removed below to leave "11,12".
        for (ApplyResponseEntity.PartJobList partJobList : applyResponse.getPartJobList()) {

            JobIdBean jobIdBean = new JobIdBean();
            jobIdBean.setPartJobId(partJobList.getPartJobId());
            jobIdBean.setPartJobApplyId(partJobList.getPartJobApplyId());
            jobIdBeans.add(jobIdBean);

            sb.append(partJobList.getPartJobApplyId()).append(",");
            stringBuilder_parJobId.append(jobIdBean.getPartJobId());

        }


        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        AppLogger.d(sb.toString());
        partJobApplyIds = sb.toString();
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
            partJobIds = stringBuilder_parJobId.toString();
        }
        bannerView = findViewById(R.id.cBanner);

        scrollView = findViewById(R.id.sv_container);
        contactButton = findViewById(R.id.btn_contact);
        contactLayout = findViewById(R.id.contact_layout);
        contactTextView = findViewById(R.id.tv_contact);
        titleView = findViewById(R.id.sign_success_title);
        contentView = findViewById(R.id.sign_success_content);
        recommendLayout = findViewById(R.id.recommend_item);
        ((TextView) findViewById(R.id.recommend_title)).setText(R.string.sign_success_related_suggestion);
        findViewById(R.id.recommend_show_more_tv).setVisibility(View.GONE);
        recommendListView = findViewById(R.id.recommend_jianzhi_list);
        recommendListView.setOnItemClickListener(this::onRecommendItemClick);

        // showState and showButton need only applyResponse, so the texts and the contact button
        // are set before any presenter reply arrives.
        showState();
        showButton();

        // Both requests use only the first applied job's id, even when several jobs were applied
        // for.
        if (jobIdBeans.size() > 0) {
            presenter.getChooseDailogInfo(jobIdBeans.get(0).getPartJobId());
            presenter.getSuccessPageInfo(jobIdBeans.get(0).getPartJobId());
        }

        /*
         * 监听滑动，检查曝光上报
         * */
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // No throttling: every scroll change queues a full pass over viewDataMap.
                scrollHandler.sendEmptyMessage(MSG_CHECK_VISIBLE);
            }
        });

        if (contactButton != null) {
            // Pulses the button 1.0 → 0.9 → 1.0 over 3000 ms. A repeat count of 1 plays it twice,
            // about 6 s in total.
            PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1.0F, 0.9F, 1.0F);
            PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1.0F, 0.9F, 1.0F);
            ValueAnimator oa = ObjectAnimator.ofPropertyValuesHolder(contactButton, pvhX, pvhY);
            oa.setDuration(3000);
            oa.setInterpolator(new LinearInterpolator());
            oa.setRepeatCount(1);//动画重复一次
            oa.start();

        }

        if (ControlConfig.isShowSignSuccessExitDialog(this)) {
            // Once-a-day gate kept in shared preferences. showRecommendDialog records today's date
            // when the dialog appears.
            shouldShowRecommendDialog = !SPUtil.getTodayHasShowSignSuccessRecommendDialog(this);
        } else {
            shouldShowRecommendDialog = false;
        }

        if (shouldShowRecommendDialog) {
            // Prefetches with finish = false so the response is cached by applySuccess before the
            // first back press.
            presenter.applySuccess(mainPartJobId, false);
        }
    }

    @Override
    public void showState() {
        if (applyResponse == null) {
            return;
        }
        if (!TextUtils.isEmpty(applyResponse.getTips())) {
            titleView.setText(applyResponse.getTips());
        }
        if (applyResponse.getQueueCount() > 0) {
            contentView.setText(getString(R.string.queue_tips, applyResponse.getQueueCount()));
        } else {
            int successCount = applyResponse.getSuccessCount();
            if (successCount > 1) {
                contentView.setText("主动联系商家，更有机会被录用哦");
            }
        }
    }

    /**
     * Uses the list position as the index into recommendJobs and ignores null entries. The click
     * is recorded before navigating to the job detail.
     */
    final void onRecommendItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WorkEntity entity = recommendJobs.get(position);
        if (entity == null) {
            return;
        }
        statisticRecommendClick(entity, position);
        RouteNavigator.newInstance("/jobs/workdetail")
                .withLong("partJobId", entity.getPartJobId())
                .withString("clickList", "recommend")
                .withString("qtsRemark", entity.qtsRemark)
                .navigation(this);

    }

    @Override
    public void onBackPressed() {
        // When the recommend response has not arrived yet, back is deferred: the request is sent
        // again with finish = true, and applySuccess then either exits or shows the dialog. An id
        // of 0 means there is no job to recommend, so back goes through.
        if (shouldShowRecommendDialog) {
            if (applySuccessResponse == null) {
                presenter.applySuccess(mainPartJobId, true);
            } else {
                if (applySuccessResponse.getId() == 0) {
                    super.onBackPressed();
                } else {
                    showRecommendDialog();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void applySuccess(ApplySuccessResponse applySuccessResponse, boolean finish) {
        // Always cached, so a later back press can decide without another request. finish is true
        // only on the request sent from onBackPressed.
        this.applySuccessResponse = applySuccessResponse;
        if (finish) {
            if (applySuccessResponse == null || applySuccessResponse.getId() == 0) {
                // Calls super directly, because this class's onBackPressed would go through the
                // recommend gate again.
                super.onBackPressed();
            } else {
                showRecommendDialog();
            }
        }
    }

    @Override
    public void applyFailed() {
        // After a failure, back presses no longer wait for a response and exit normally.
        shouldShowRecommendDialog = false;
    }

    private void showRecommendDialog() {
        if (applySuccessResponse == null || applySuccessResponse.getId() == 0) {
            return;
        }
        // The flag is cleared and the day recorded before the dialog is built, so any later back
        // press exits without showing it again.
        shouldShowRecommendDialog = false;
        SPUtil.setTodayHasShowSignSuccessRecommendDialog(this);

        View dialogView = LayoutInflater.from(this).inflate(R.layout.job_dialog_recommend_work_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView).create();

        // Closing only dismisses the dialog and records choice 2. The user stays on this page.
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                dialog.dismiss();
                EventTracker.statisticNewEventActionC(new TrackPositionIdEntity(1083, 1007), 2L, new JumpEntity());
            }
        });

        // Opening the detail records choice 1 and finishes this page behind the new screen.
        dialogView.findViewById(R.id.btn_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(v);
                RouteNavigator.newInstance("/jobs/workdetail").withLong("partJobId", applySuccessResponse.getId()).navigation(SignSuccessActivity.this);
                dialog.dismiss();
                EventTracker.statisticNewEventActionC(new TrackPositionIdEntity(1083, 1007), 1L, new JumpEntity());
                finish();
            }
        });
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvWorkInfo = dialogView.findViewById(R.id.tv_work_info);

        String subTitle = applySuccessResponse.getSubTitle();
        if (!TextUtils.isEmpty(subTitle)) {
            // Colors the subtitle up to and including the first '%'. For example, "80% chose this"
            // has its "80%" colored. Because index must be greater than 0, a leading '%' or no '%'
            // shows plain text.
            int index = subTitle.indexOf("%");
            if (index > 0) {
                CharSequence ss = new SpanUtils().append(subTitle.substring(0, index + 1))
                        .setForegroundColor(Color.parseColor("#FFFF8000"))
                        .append(subTitle.substring(index + 1))
                        .create();
                tvTitle.setText(ss);
            } else {
                tvTitle.setText(subTitle);
            }
        }
        // Null title and salary become "". As with the subtitle, the color call follows the
        // segment it colors, so only the salary is highlighted.
        String title = applySuccessResponse.getTitle() == null ? "" : applySuccessResponse.getTitle();
        String salary = applySuccessResponse.getSalary() == null ? "" : applySuccessResponse.getSalary();

        CharSequence ss = new SpanUtils()
                .append(title)
                .append("  ")
                .append(salary)
                .setForegroundColor(Color.parseColor("#FFFF8000"))
                .create();
        tvWorkInfo.setText(ss);

        ArrayList<LabelStyle> labels = applySuccessResponse.getLabels();
        if (labels != null && labels.size() > 0) {
            TagSingleLayout tslTags = dialogView.findViewById(R.id.tslTags);
            tslTags.setVisibility(View.VISIBLE);
            tslTags.setTagDatas(labels);
        }
        dialog.show();

        // The window is adjusted after show(). The transparent background lets the layout's own
        // shape show, and the width is the screen width minus 64 dp. For example, 1080 px at
        // density 3 gives 1080 − 192 = 888 px.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.width = DensityUtils.getScreenWidth(this) - DensityUtils.dp2px(this, 64);
            window.setAttributes(wlp);
        }


        EventTracker.statisticNewEventActionP(new TrackPositionIdEntity(1083, 1007), 1L, new JumpEntity());


    }

    private void statisticRecommendClick(WorkEntity entity, int position) {
        // The event code is "C015" plus the one-based position padded to four digits. Position 0
        // gives "C0150001" and position 11 gives "C0150012".
        StatisticsUtil.simpleStatisticsPartJobIdAction(this, "C015" + String.format(Locale.getDefault(), "%04d", position + 1), entity.getPartJobId());

        EventTracker.statisticPatimeNewEventActionC(trackPositionRecommend, position + 1, entity.getPartJobId(),
                entity.qtsRemark, entity.getDistance());
    }

    @Override
    public void showRecommend(SignSuccessPageEntity signSuccessPageEntity) {
        // The first non-empty list creates the adapter and wires it to the tracking map, so rows
        // register their own exposure entries. Later calls only notify the adapter. reShow
        // schedules an exposure check once the rows are laid out.
        if (signSuccessPageEntity != null) {
            //用户相关推荐
            recommendJobs = signSuccessPageEntity.getPartJobs();
            if (recommendJobs != null && recommendJobs.size() > 0) {
                if (recommendAdapter == null) {
                    recommendAdapter = new WorkListAdapter2(this, recommendJobs);
                    recommendAdapter.setPositionIdEntity(trackPositionRecommend);
                    recommendAdapter.setComputerMap(viewDataMap);
                    recommendAdapter.setOnSignClickListener(new WorkListAdapter2.OnSignClickListener() {
                        @Override
                        public void onClick(WorkEntity entity, WorkListAdapter2.ViewHolder viewHolder) {
                            // The pending row is stored before validating. Validation uses code
                            // 200, the same value that onSignSuccess and onActivityResult check.
                            pendingWorkEntity = entity;
                            pendingSignViewHolder = viewHolder;
                            if (!LoginUtil.isLogout(SignSuccessActivity.this)) {
                                presenter.getApplyValidateState(entity.getPartJobId(), true, 200);
                            } else {
                                RouteNavigator.newInstance("/login/login").navigation();
                            }
                        }
                    });
                    recommendListView.setAdapter(recommendAdapter);
                } else {
                    recommendAdapter.notifyDataSetChanged();
                }
                recommendLayout.setVisibility(View.VISIBLE);
                reShow();
            }
            // The banner is shown only for jobLineType 2 when resource locations are present.
            // Otherwise it is hidden.
            if (jobLineType == 2 && ListUtil.isNotEmpty(signSuccessPageEntity.getResourceLocations())) {
                //显示轮播图
                bannerView.setVisibility(View.VISIBLE);
                bannerHelper = new BannerHelper(bannerView, signSuccessPageEntity.getResourceLocations(), trackPositionDetail);
            } else {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showResumeDialog(boolean state) {
        // A false state does nothing. No dialog and no other action follows.
        if (state) {
            showCompleteResumeDialog();
        }
    }

    @Override
    public void showButton() {
        if (applyResponse == null) {
            return;
        }
        // The contact area is shown first. The branches below hide it again when there is no
        // usable contact.
        contactLayout.setVisibility(View.VISIBLE);
        int SuccessCount = applyResponse.getSuccessCount();
        // With several successful jobs the button opens a list of them. The dialog is created on
        // the first tap and reused after that.
        if (SuccessCount > 1) { //多职位报名
            contactTextView.setText("联系商家");
            contactButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickAgent.onClick(v);
                    if (partJobListDialog == null) {
                        partJobListDialog = new PartJobListDialog(v.getContext(), applyResponse.getPartJobList());
                    }
                    partJobListDialog.show();
                    statisticContactClick(trackPositionContact, 8L);
                }
            });
            // The contact codes passed here and to statisticContactClick are 1 for QQ, 2 for WeChat, 3
            // for official account, 4 for QQ group, 5 for phone and 8 for multi-job. They do not
            // match the CONTACT_* values for types 3 and 4.
            registerTrackView(trackPositionContact, 8L, contactButton);
        } else {
            // A queued application has no contact action, so the queue text replaces the content
            // and the contact area is hidden.
            if (applyResponse.getQueueCount() > 0) {
                contentView.setText(getString(R.string.queue_tips, applyResponse.getQueueCount()));
                contactLayout.setVisibility(View.GONE);
            } else if (applyResponse.getPartJobList().size() > 0) {
                if (applyResponse.getPartJobList().get(0) == null) {
                    contactLayout.setVisibility(View.GONE);
                    return;
                }
                final ApplyResponseEntity.PartJobList partJob = applyResponse.getPartJobList().get(0);
                int contactType = partJob.getContactWay();
                // Kept in a field because the permission result callback needs the number after
                // this method has returned.
                contactNo = partJob.getContactNo();
                boolean isFilterOut = partJob.isWhiteCompany();
                // The branches for QQ, WeChat, QQ group and official account follow one pattern.
                // Each sets the tip and button texts, and its listener copies the number, opens
                // the app if it is installed (otherwise only shows a toast), records the click and
                // uploads the contact. The same listener is also given to the popup.
                if (contactType == CONTACT_QQ) { //QQ
                    String contentString = getString(R.string.contact_add_tips, "QQ");
                    String buttonString = "复制QQ号：" + contactNo;
                    contentView.setText(contentString);
                    contactTextView.setText(buttonString);
                    View.OnClickListener onClickQQListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(v);
                            // Marks the job entry as contacted.
                            partJob.isClick = true;
                            ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                            if (AppLaunchUtil.isQQClientInstalled(v.getContext())) {
                                ToastUtil2.showShortStr("QQ号复制成功，即将打开QQ");
                                AppLaunchUtil.launchQQ(v.getContext());
                            } else {
                                ToastUtil2.showShortStr("已复制，请打开QQ联系商家");
                            }
                            statisticContactClick(trackPositionContact, 1L);
                            uploadContacted();
                        }
                    };
                    contactButton.setOnClickListener(onClickQQListener);
                    showContactPopup(contentString, buttonString, onClickQQListener);
                    registerTrackView(trackPositionContact, 1L, contactButton);
                } else if (contactType == CONTACT_WECHAT) { //微信号
                    String contentString = getString(R.string.contact_add_tips, "微信");
                    String buttonString = "复制微信号：" + contactNo;
                    contentView.setText(contentString);
                    contactTextView.setText(buttonString);
                    View.OnClickListener onClickNumberListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(v);
                            partJob.isClick = true;
                            ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                            if (AppLaunchUtil.isWeChatAppInstalled(v.getContext())) {
                                ToastUtil2.showShortStr("微信号复制成功，即将打开微信");
                                AppLaunchUtil.launchWeixin(v.getContext());
                            } else {
                                ToastUtil2.showShortStr("已复制，请打开微信联系商家");
                            }
                            statisticContactClick(trackPositionContact, 2L);
                            uploadContacted();
                        }
                    };
                    contactButton.setOnClickListener(onClickNumberListener);
                    showContactPopup(contentString, buttonString, onClickNumberListener);
                    registerTrackView(trackPositionContact, 2L, contactButton);
                } else if (contactType == CONTACT_QQ_GROUP) { //qq群
                    String contentString = getString(R.string.contact_add_tips, "QQ群");
                    String buttonString = "复制QQ群号：" + contactNo;
                    contentView.setText(contentString);
                    contactTextView.setText(buttonString);
                    View.OnClickListener onClickQQGroupListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(v);
                            partJob.isClick = true;
                            ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                            if (AppLaunchUtil.isQQClientInstalled(v.getContext())) {
                                ToastUtil2.showShortStr("QQ群号复制成功，即将打开QQ");
                                AppLaunchUtil.launchQQ(v.getContext());
                            } else {
                                ToastUtil2.showShortStr("已复制，请打开QQ联系商家");
                            }
                            statisticContactClick(trackPositionContact, 4L);
                            uploadContacted();
                        }
                    };
                    contactButton.setOnClickListener(onClickQQGroupListener);
                    showContactPopup(contentString, buttonString, onClickQQGroupListener);
                    registerTrackView(trackPositionContact, 4L, contactButton);
                } else if (contactType == CONTACT_OFFICIAL_ACCOUNT) { //公众号
                    String buttonString = "复制公众号：" + contactNo;
                    contentView.setText("请关注商家微信公众号");
                    contactTextView.setText(buttonString);
                    View.OnClickListener onClickOfficialAccountListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickAgent.onClick(v);
                            partJob.isClick = true;
                            ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                            if (AppLaunchUtil.isWeChatAppInstalled(v.getContext())) {
                                ToastUtil2.showShortStr("公众号复制成功，即将打开微信");
                                AppLaunchUtil.launchWeixin(v.getContext());
                            } else {
                                ToastUtil2.showShortStr("已复制，请打开微信联系商家");
                            }
                            statisticContactClick(trackPositionContact, 3L);
                            uploadContacted();
                        }
                    };
                    contactButton.setOnClickListener(onClickOfficialAccountListener);
                    showContactPopup("请关注商家微信公众号", buttonString, onClickOfficialAccountListener);
                    registerTrackView(trackPositionContact, 3L, contactButton);
                } else {//电话及其他
                    // A call button appears only for a phone contact at a company that is not
                    // whitelisted. Every other case tells the user to wait and hides the contact
                    // area.
                    if (!isFilterOut && contactType == CONTACT_PHONE) {
                        contentView.setText("主动联系商家，更有机会被录用哦");
                        contactTextView.setText("电话联系商家");
                        View.OnClickListener onClickPhoneListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickAgent.onClick(v);
                                partJob.isClick = true;
                                // Android 6.0 and later need the runtime permission. When a
                                // rationale would be shown, the number is copied instead of
                                // asking. Otherwise the request result is handled in
                                // onRequestPermissionsResult. Click tracking and the contact
                                // upload run right away, whether or not a call is placed.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // Android6.0需要动态申请权限
                                    if (hasCallPermission()) {
                                        AppLaunchUtil.launchPhone(v.getContext(), contactNo);
                                    } else {
                                        // shouldShowRequestPermissionRationale()为true时直接复制号码
                                        if (shouldShowCallRationale()) {
                                            ClipboardUtil.copyToCutBoard(v.getContext(), contactNo);
                                            ToastUtil2.showShortStr("号码已复制，可粘贴号码拨打电话");
                                        } else {
                                            ActivityCompat.requestPermissions(SignSuccessActivity.this,
                                                    new String[]{Manifest.permission.CALL_PHONE},
                                                    REQUEST_CALL_PHONE);
                                        }
                                    }
                                } else {
                                    AppLaunchUtil.launchPhone(v.getContext(), contactNo);
                                }
                                statisticContactClick(trackPositionContact, 5L);
                                uploadContacted();
                            }
                        };
                        contactButton.setOnClickListener(onClickPhoneListener);
                        showContactPopup("主动联系商家，更有机会被录用哦", "电话联系商家", onClickPhoneListener);
                    } else { //白名单公司或无联系方式
                        partJob.isClick = true;
                        contentView.setText("商家将在一周内联系你，注意接听电话消息哦");
                        contactLayout.setVisibility(View.GONE);
                    }
                    // Runs for both the phone case and the hidden no-contact case, always with
                    // code 5.
                    registerTrackView(trackPositionContact, 5L, contactButton);
                }
            } else {
                contactLayout.setVisibility(View.GONE);
            }
        }
    }

    private void registerTrackView(TrackPositionIdEntity trackPositionIdEntity, long contactCode, View view) {
        // The exposure payload carries business type 1 and the main job id.
        JumpEntity jumpEntity = new JumpEntity();
        jumpEntity.businessType = 1;
        jumpEntity.businessId = mainPartJobId;
        // Builds the exposure key from both position ids plus 1000 + contactCode. For example, 1083,
        // 1002 and contactCode = 1 give "108310021001". statisticContactClick builds the same
        // string for clicks. Registering the same contactCode again replaces the earlier entry.
        String key = String.valueOf(trackPositionIdEntity.positionFir) + trackPositionIdEntity.positionSec + String.valueOf(1000 + contactCode);
        viewDataMap.put(key, new ViewAndDataEntity(trackPositionIdEntity, contactCode, view, jumpEntity));
    }

    private void statisticContactClick(TrackPositionIdEntity trackPositionIdEntity, long contactCode) {
        // Builds the same position string as the exposure key in registerTrackView, so clicks and
        // exposures of one contact type line up.
        EventTracker.statisticNewEventAction(mainPartJobId, 1, String.valueOf(trackPositionIdEntity.positionFir) + trackPositionIdEntity.positionSec + String.valueOf(1000 + contactCode), 2, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Schedules a delayed exposure check so views that are visible again are reported after
        // returning to this page.
        reShow();
        if (bannerHelper != null) {
            bannerHelper.setBannerState(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // hideView resets every isShow flag, so views still on screen are counted again after
        // resume.
        hideView();
        if (bannerHelper != null) {
            bannerHelper.setBannerState(false);
        }

    }

    /**
     * The 600 ms delay lets layout finish before visibility is measured. The part-job list dialog
     * is also told that the page is showing again.
     */
    public void reShow() {
        if (scrollView != null && scrollHandler != null) {
            //延迟检查曝光
            scrollHandler.sendEmptyMessageDelayed(MSG_CHECK_VISIBLE, 600);
            if (partJobListDialog != null) {
                partJobListDialog.onReshow();
            }
        }
    }


    /**
     * The reset runs on an io thread with a fire-and-forget subscribe. It only sets each isShow
     * flag to false.
     */
    public void hideView() {
        isHidden = true;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                if (viewDataMap != null && viewDataMap.size() > 0) {
                    Iterator<Map.Entry<String, ViewAndDataEntity>> iterator = viewDataMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        iterator.next().getValue().isShow = false;
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    @Override
    public void showChooseDialog(List<SignChooseInfoEntity> entities) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so its window does not outlive the activity.
        if (contactPopup != null) {
            contactPopup.dismiss();
        }
    }


    /**
     * Only one popup exists at a time; a new call dismisses the previous one. Showing is deferred
     * until the main queue is idle, because showButton runs during initView, before
     * containerLayout has been laid out. The idle handler returns false, so it runs once and shows
     * whichever popup the field holds at that time.
     */
    private void showContactPopup(String tip, String text, View.OnClickListener listener) {
        if (contactPopup != null) {
            contactPopup.dismiss();
        }
        contactPopup = new ContactPopupWindow(this, tip, text);
        contactPopup.setPopOnClickListener(listener);


        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                contactPopup.showAtLocation(containerLayout, Gravity.TOP, 0, 0);
                return false;
            }
        });
    }

    public void uploadContacted() {
        // Always reports the main apply id from the extras, whichever contact branch triggered it.
        new CommonApiPresenter(this).uploadUserContacted(String.valueOf(mainPartJobApplyId));
    }

    /**
     * Written by showButton and read by the contact listeners and the permission callback. The
     * value from the last showButton call is the one used.
     */
    private String contactNo;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // A denied or cancelled request (empty results) copies the number instead of
                // calling.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppLaunchUtil.launchPhone(SignSuccessActivity.this, contactNo);
                } else {
                    ClipboardUtil.copyToCutBoard(SignSuccessActivity.this, contactNo);
                    ToastUtil2.showShortStr("号码已复制，可粘贴号码拨打电话");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private boolean hasCallPermission() {
        return ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when the system would show a rationale for CALL_PHONE.
     */
    private boolean shouldShowCallRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.CALL_PHONE);
    }

    private void showCompleteResumeDialog() {
        // Tapping outside does not close the dialog. Only the positive button opens the resume
        // screen.
        new QtsDialog.Builder(
                SignSuccessActivity.this)
                .withContent("很抱歉，你的简历并没有填写微信号/QQ， 请前往填写")
                .withTitle("提示")
                .withPositive("完善简历")
                .withNegative("取消")
                .withCanceledOnTouchOutside(false)
                .withOnNegativeClickListener((s, dialog) -> dialog.dismiss())
                .withOnPositiveClickListener((s, dialog) -> {
                    dialog.dismiss();
                    RouteNavigator.newInstance("/me/resume_step_one").navigation();
                }).show();
    }

    @Override
    public void onSignSuccess(int code) {
        // Only code 200 is handled. It marks the pending recommended job as applied ("1") and
        // refreshes that row's button.
        switch (code) {
            case 200:
                if (pendingWorkEntity != null && pendingSignViewHolder != null) {
                    pendingWorkEntity.setStatus("1");
                    pendingSignViewHolder.setupBtState(pendingWorkEntity);

                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 102 for request 200 is handled the same way as a direct successful
        // application.
        if (requestCode == 200 && resultCode == 102) {
            onSignSuccess(200);
        }
    }
}
