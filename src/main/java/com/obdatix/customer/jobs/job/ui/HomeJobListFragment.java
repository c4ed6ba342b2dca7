/*
 * Shows one home tab's job list in a paged RecyclerView and runs the quick sign-up and pay flow
 * for its job cards. The first time the fragment becomes visible, it reads its tab bean from the
 * arguments, builds the list and a HomeJobListPresenter, and requests page 1. The presenter
 * answers through showJob, which replaces or appends rows, advances pageNum, and switches to the
 * tab's default tag when the first page comes back empty. A sign click stores the card and its
 * holder, then asks the presenter for detail and protocol with request code 230; the presenter's
 * answers may open the shared protocol popup before validation, and onSignSuccess and
 * showPayDialog mark the card and open payment. The pay callback reports cancel or failure as
 * trace events and opens a success dialog whose contact button hands applyResponse and
 * payPartJobId back to the presenter.
 */
package com.obdatix.customer.jobs.job.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.app.AlertDialog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdatix.common.control.ControlConfig;
import com.obdatix.common.dataengine.trace.TraceReporter;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ThreadHelper;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.widget.pay.PayPopupWindow;
import com.obdatix.customer.jobs.job.callback.ItemNotifyListener;
import com.obdatix.customer.jobs.job.callback.JobCardCallback;
import com.obdatix.customer.jobs.job.contract.HomeJobListContract;
import com.obdatix.customer.jobs.job.helper.JobListHelper;
import com.obdatix.customer.jobs.job.presenter.HomeJobListPresenter;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.obdatix.pay.PayCallback;
import com.quanovan.mobile.tracker.auto.click.ClickAgent;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.common.entity.DetailFeeEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.common.view.StyleTextView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.component.PhoneProtocolPopupWindow;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.HomeTabBean;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobAdVH;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.qtsui.dialog.MyDailogBuilder;
import com.obdatix.common.view.IconFontTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class HomeJobListFragment extends AbsFragment<HomeJobListContract.Presenter> implements HomeJobListContract.View {

    /**
     * Inflated once and kept across onCreateView calls, so the RecyclerView and adapter built in
     * initView stay in the same view tree when the view is recreated.
     */
    public View rootView;
    public RecyclerView recyclerView;
    public CommonMuliteAdapter multiAdapter;
    /**
     * True until the first visible call of onVisibilityChanged; it makes reading the arguments,
     * building the views and loading page 1 run once.
     */
    public boolean needsInit = true;
    public HomeTabBean tabBean;
    /**
     * Built in initView and handed to ad view holders (type 1) so they can remove their own row
     * from multiAdapter by position.
     */
    public ItemNotifyListener notifyListener;

    public TraceData trackData;
    public TraceData signTrackData;
    /**
     * pop信息
     **/
    public Map<String, ConfirmPopInfo> confirmPopInfoMap;

    /**
     * Pop info for the job being signed, looked up by template id; confirmPopInfoMap stays null
     * until confirmPopInfoBack delivers it, so sign-ups before that skip the lookup.
     */
    public ConfirmPopInfo currentConfirmPopInfo;

    // 快捷弹框
    public boolean isSignPopEnabled = false;
    /**
     * Tag id string from ControlConfig, read only when the sign popup is on; while it is null,
     * shouldShowConfirmPop falls back to the job's education and app-play flags.
     */
    public String confirmSignPopTags;

    // 是否加载兜底岗位
    public boolean isCatchAll;
    /**
     * labelId and labelName describe the tab for getPageArgs; tagId starts equal to labelId, but
     * getCatchAllJob switches it to the default tag while labelId keeps the tab's own.
     */
    public String labelId = "";
    public String labelName = "";
    public String tagId;
    /**
     * Next page to request. showJob adds one after each page that is not the end, and page 1
     * replaces the rows while later pages append.
     */
    public int pageNum = 1;
    public int pageSize = 20;
    public String sortRules;

    // 报名信息确认
    public PhoneProtocolPopupWindow protocolPopup;

    /**
     * Token from the last response that carried a non-empty one; it is sent with every later
     * request and kept when a response has none.
     */
    public String callbackToken;
    /**
     * Card and holder of the last sign click, kept so that onSignSuccess can mark that card as
     * signed when success is reported later.
     */
    public CommonJobVH signViewHolder;
    public WorkEntity signEntity;


    // 快捷支付
    public PayPopupWindow payDialog;
    public AlertDialog paySuccessDialog;
    /**
     * applyResponse and payPartJobId are saved when the pay dialog opens and are read by the
     * success dialog's contact button.
     */
    public ApplyResponseEntity applyResponse;
    public long payPartJobId;

    // 公用
    public JobListHelper jobAdapter;
    public Activity activity;
    /**
     * Puts the tab bean in the arguments under "tabBean", the key onVisibilityChanged reads it
     * back from.
     */
    public static HomeJobListFragment newInstance(HomeTabBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("tabBean", bean);
        HomeJobListFragment fragment = new HomeJobListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing until initView has created recyclerView, so listeners added before the fragment
     * first becomes visible are dropped.
     */
    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null && listener != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    public void removeScrollListener(RecyclerView.OnScrollListener listener) {
        if (recyclerView != null && listener != null) {
            recyclerView.removeOnScrollListener(listener);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the pay dialog, which is built from this activity and its window.
        activity = getActivity();
        // 报名确认弹窗开关
        isSignPopEnabled = !ControlConfig.isHidden(getContext(), 63);
        if (isSignPopEnabled) {
            confirmSignPopTags = ControlConfig.getConfirmSignPop(getContext());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_job_list, container, false);
        }
        return rootView;
    }


    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Runs once: it takes the tag and sort from the tab bean, then requests page 1 of the
        // tab's own tag with isCatchAll false. needsInit is cleared only after the request is
        // issued.
        if (needsInit && visible) {
            if (getArguments() != null && getArguments().getSerializable("tabBean") != null) {
                tabBean = (HomeTabBean) getArguments().getSerializable("tabBean");
            }
            if (tabBean != null) {
                // Both fields get the tab's tag id as a string, for example 12 gives "12". Without
                // a tab bean, labelId stays "" and tagId stays null.
                labelId = tagId = String.valueOf(tabBean.getTagId());
                labelName = tabBean.getTitle();
                sortRules = tabBean.getSortRules();
            }
            initView(rootView);
            pageNum = 1;
            isCatchAll = false;
            loadJobs();
            needsInit = false;
        }
        // On each visible call with rows present, the adapter's resume hook runs after a 300 ms UI
        // delay. The count is checked again at that point because the rows may have been cleared
        // in the meantime.
        if (visible && multiAdapter != null && multiAdapter.getDataCount() != 0) {
            ThreadHelper.instance.uiDelay(300, () -> {
                if (multiAdapter != null && multiAdapter.getDataCount() > 0) {
                    multiAdapter.onPageResume();
                }
            });
        }
    }

    private void initView(View itemView) {
        // Created with this view before anything else in initView; loadJobs and the sign flow call
        // presenter, so initView must run before them.
        new HomeJobListPresenter(this);

        recyclerView = itemView.findViewById(R.id.rv_job);
        recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        multiAdapter = new CommonMuliteAdapter(rootView.getContext());
        jobAdapter = new JobListHelper(rootView.getContext(), multiAdapter);
        recyclerView.setAdapter(multiAdapter);
        // Each load-more asks for pageNum, which showJob has already moved past the last page
        // loaded.
        multiAdapter.setLoadMoreListener(
                () -> loadJobs()
        );
        notifyListener = new ItemNotifyListener() {
            @Override
            public void notifyItemRemoved(int position) {
                multiAdapter.remove(position);
            }
        };
        // Holder callbacks are keyed by view type: 1 for ad rows, 2 for job cards.
        multiAdapter.registerHolderCallBack(1, new HomeJobAdVH.AdHolderCallback() {
            @Override
            public ItemNotifyListener getNotifyListener() {
                return notifyListener;
            }
        });
        multiAdapter.registerHolderCallBack(2, new JobCardCallback() {
            @Override
            public boolean isSignOpen() {
                return isSignPopEnabled;
            }

            @Override
            public void onSignClick(WorkEntity entity, CommonJobVH viewHolder) {
                handleSignClick(entity, viewHolder);
            }

            @Override
            public String getPageArgs() {
                // Gives the card the tab as a JSON object with the keys labelId and labelName.
                Map<String, String> args = new HashMap<>();
                args.put("labelId", labelId);
                args.put("labelName", labelName);
                return JSON.toJSONString(args);
            }

            @Override
            public TraceData getTrackData() {
                // Each call builds a fresh TraceData and stores it in trackData, so the field
                // holds the last one handed out; sign clicks use the same first position but a
                // different second position.
                trackData = new TraceData();
                trackData.setPositionFir(1030L);
                trackData.setPositionSec(1001L);
                return trackData;
            }

            @Override
            public TraceData getSignTrackData() {
                signTrackData = new TraceData();
                signTrackData.setPositionFir(1030L);
                signTrackData.setPositionSec(1003L);
                return signTrackData;
            }
        });
    }


    @Override
    public void showEmptyView() {
        clearJobs();
    }

    @Override
    public void showJob(WorkTagDetailJob jobBean, LocationResources locationRes, boolean isNearestTagSign) {
        if (jobBean != null) {
            if (!TextUtils.isEmpty(jobBean.getCallbackToken())) {
                callbackToken = jobBean.getCallbackToken();
            }
            WorkListEntity jobList = jobBean.getJobList();
            if (jobList != null && jobList.getResults() != null && jobList.getResults().size() > 0) {
                // 获取岗位
                if (pageNum == 1) {
                    jobAdapter.setDatas(jobList.getResults(), locationRes, isNearestTagSign);
                } else {
                    jobAdapter.addDatas(jobList.getResults());
                }
            } else {
                // 空岗位
                if (pageNum == 1) {
                    // 无结果时加载兜底岗位
                    if (!isNearestTagSign) {
                        getCatchAllJob();
                        return;
                    } else {
                        clearJobs();
                    }
                }
            }
            // A missing list counts as the end. Otherwise a page that is not the end completes
            // loading and moves pageNum on, so after page 1 the next request is for page 2.
            if (jobList == null || jobList.isEnd()) {
                multiAdapter.loadMoreEnd();
            } else {
                multiAdapter.loadMoreComplete();
                pageNum += 1;
            }
        } else {
            // 空岗位
            if (pageNum == 1) {
                // 无结果时加载兜底岗位
                if (!isNearestTagSign) {
                    getCatchAllJob();
                    return;
                } else {
                    clearJobs();
                }
            }
            // A null response always ends paging, whatever page it was.
            multiAdapter.loadMoreEnd();
        }
    }

    @Override
    public void getCatchAllJob() {
        isCatchAll = true;
        tagId = String.valueOf(tabBean.getDefaultTagId());
        loadJobs();
    }

    /**
     * 弹出所有弹窗入口
     *
     * @param entity
     * @param requestCode
     */
    @Override
    public void showConfirmPop(WorkDetailEntity entity, int requestCode) {
        // The popup is only considered when the job has a template and pop info has arrived. It
        // opens when shouldShowConfirmPop agrees and the map has an entry for that template id;
        // its submit returns the job id as a string, which is parsed for validation. Every other
        // case validates the job at once.
        if (entity.getTemplate() != null &&
                !TextUtils.isEmpty(String.valueOf(entity.getTemplate().getTemplateId())) &&
                confirmPopInfoMap != null) {
            currentConfirmPopInfo = confirmPopInfoMap.get(String.valueOf(entity.getTemplate().getTemplateId()));
            if (shouldShowConfirmPop(entity, String.valueOf(entity.getTemplate().getTemplateId())) && currentConfirmPopInfo != null) {
                showJobInfoDialog(confirmedJobId -> {
                    protocolPopup.dismiss();
                    // protocolPopup exists here because showJobInfoDialog builds it before it can
                    // be shown and submitted.
                    presenter.getApplyValidateState(Long.parseLong(confirmedJobId), requestCode, entity);
                }, null, currentConfirmPopInfo, String.valueOf(entity.getPartJobId()));
            } else {
                presenter.getApplyValidateState(entity.getPartJobId(), requestCode, entity);
            }
        } else {
            presenter.getApplyValidateState(entity.getPartJobId(), requestCode, entity);
        }
    }

    @Override
    public void confirmPopInfoBack(Map<String, ConfirmPopInfo> confirmPopInfos) {
        confirmPopInfoMap = confirmPopInfos;
    }


    @Override
    public void onSignInProtocol(SignInProtocolEntity signInProtocolEntity, WorkDetailEntity entity, String partJobId, int requestCode) {
        // Result 2 opens the popup with the protocol even when no pop info matches, and its submit
        // both validates the job and saves the protocol id. Any other result, or a null protocol
        // entity, goes through the ordinary confirm flow.
        if (signInProtocolEntity != null && signInProtocolEntity.getResult() == 2) {
            currentConfirmPopInfo = null;
            if (entity.getTemplate() != null
                    && !TextUtils.isEmpty(String.valueOf(entity.getTemplate().getTemplateId()))
                    && confirmPopInfoMap != null) {
                currentConfirmPopInfo = confirmPopInfoMap.get(String.valueOf(entity.getTemplate().getTemplateId()));
            }
            showJobInfoDialog(confirmedJobId -> {
                protocolPopup.dismiss();
                presenter.getApplyValidateState(Long.parseLong(confirmedJobId), requestCode, entity);
                presenter.saveUserProtocol(signInProtocolEntity.getId());
            }, signInProtocolEntity, currentConfirmPopInfo, partJobId);
        } else {
            showConfirmPop(entity, requestCode);
        }
    }

    @Override
    public void onSignSuccess(int requestCode) {
        // Only 230, the code handleSignClick uses, changes a card: it sets status "1" and redraws
        // the button of the last clicked holder.
        if (requestCode == 230) {
            // 报名成功
            if (signEntity != null && signViewHolder != null) {
                signEntity.setStatus("1");
                signViewHolder.setupBtState(signEntity);
            }
        }
    }

    /**
     * 显示报名成功后的支付流程
     *
     * @param detailEntity   详情信息
     * @param jobApplyId     id
     * @param applyResponse
     */
    @Override
    public void showPayDialog(WorkDetailEntity detailEntity, String jobApplyId, ApplyResponseEntity applyResponse) {
        // The pay window is built once and reused. Showing it needs jobFeeVO, so a detail without
        // one opens nothing and leaves the saved response and job id unchanged.
        if (payDialog == null) {
            payDialog = new PayPopupWindow(activity, activity.getWindow());
        }
        DetailFeeEntity jobFeeVO = detailEntity.jobFeeVO;
        if (jobFeeVO != null) {
            this.applyResponse = applyResponse;
            payPartJobId = detailEntity.getPartJobId();
            // A null rush price is passed as an empty string.
            String realPay = jobFeeVO.getFeeRushPrice() == null ? "" : jobFeeVO.getFeeRushPrice();
            payDialog.setData(realPay, jobApplyId, payCallback, 1001L);

            payDialog.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 103 with data reads the detail, apply id and response, then marks the card (only
        // when requestCode is 230) and opens payment. Result 102 for request 230 only marks the
        // card.
        if (resultCode == 103) {
            if (data != null) {
                WorkDetailEntity detailEntity = (WorkDetailEntity) data.getSerializableExtra("detail");
                String jobApplyId = data.getStringExtra("jobApplyId");
                applyResponse = (ApplyResponseEntity) data.getSerializableExtra("applyResponse");
                onSignSuccess(requestCode);
                showPayDialog(detailEntity, jobApplyId, applyResponse);
            }
        }
        if (requestCode == 230 && resultCode == 102) {
            onSignSuccess(requestCode);
        }
    }


    private void loadJobs() {
        // Sends the current page, tag, sort, token and catch-all flag; showJob later reads pageNum
        // back to decide whether to replace or append.
        presenter.getJobList(pageNum, tagId, sortRules, callbackToken, isCatchAll);
    }

    private void clearJobs() {
        // Before initView there is no adapter, so clearing does nothing.
        if (multiAdapter != null) {
            multiAdapter.setDatas(new ArrayList<>());
            multiAdapter.setEmptyView(R.layout.home_job_list_empty);
        }
    }

    /**
     * @param dataEntity 信息收集
     * @param tips       岗位id
     */
    public void showJobInfoDialog(PhoneProtocolPopupWindow.OnSubmitClickListener listener, SignInProtocolEntity dataEntity, ConfirmPopInfo confirmPopInfo, String tips) {
        // The popup is built once; each call gives it this job's listener, protocol and pop info.
        if (protocolPopup == null) {
            protocolPopup = new PhoneProtocolPopupWindow(getContext());
        }
        protocolPopup.setOnSubmitClick(listener);
        protocolPopup.setProtocolEntity(dataEntity);
        protocolPopup.setConfirmPopInfo(confirmPopInfo);
        protocolPopup.setPartJobId(tips);
        protocolPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }


    private void handleSignClick(WorkEntity entity, CommonJobVH
            viewHolder) {
        // Card and holder are stored before the login check, so a logged-out click still replaces
        // the previous ones.
        this.signEntity = entity;
        this.signViewHolder = viewHolder;
        if (LoginUtil.isLogout(getContext())) {
            RouteNavigator.newInstance("/login/login").navigation();
        } else {
            // Request code 230 is the one that onSignSuccess and onActivityResult treat as a sign
            // from this list.
            presenter.getDetailAndProtocol(String.valueOf(entity.getPartJobId()), 230);
        }
    }

    /**
     * For tags "3,12;40", splitting on runs of non-digits gives 3, 12 and 40, so template 12
     * returns false (no popup) and template 5 returns true.
     */
    private boolean shouldShowConfirmPop(WorkDetailEntity entity, String tag) {
        // The configured tag string is split into its ids, so tag "12" counts as listed only when
        // the string holds "12" itself, not only "123".
        if (confirmSignPopTags != null) {
            // 不包含在标签内，才弹信息收集
            return !Arrays.asList(confirmSignPopTags.split("\\D+")).contains(tag);
        } else {
            // 教育类与试玩类岗位不弹信息收集
            return !entity.isEducation() && !entity.isAppPlay();
        }
    }

    /**
     * Cancel and failure each show a toast and trace position 1101 or 1102, with a third value of
     * 1 when the dialog's state equals getALIPAY() and 2 otherwise; failure also puts the code
     * into remark as JSON. Success closes the pay window and shows the success dialog.
     */
    public PayCallback payCallback = new PayCallback() {
        @Override
        public void onPayCancel() {
            ToastUtil2.showShortStr("您已取消支付");
            TraceData traceData;
            if (payDialog.getState() == payDialog.getALIPAY()) {
                traceData = new TraceData(1001, 1101, 1);
            } else {
                traceData = new TraceData(1001, 1101, 2);
            }
            TraceReporter.INSTANCE.traceExposureEvent(traceData);
        }

        @Override
        public void onPaySuccess() {
            if (payDialog != null) {
                payDialog.dismiss();
            }
            showPaySuccessDialog();
        }

        @Override
        public void onPayWaiting() {

        }

        @Override
        public void onPayFailure(String msg, String code) {

            ToastUtil2.showShortStr("支付失败");
            TraceData traceData;
            if (payDialog.getState() == payDialog.getALIPAY()) {
                traceData = new TraceData(1001, 1102, 1);
            } else {
                traceData = new TraceData(1001, 1102, 2);
            }
            Map<String, String> params = new HashMap<>();
            params.put("code", code);
            traceData.remark = JSON.toJSONString(params);
            TraceReporter.INSTANCE.traceExposureEvent(traceData);
        }
    };

    private void showPaySuccessDialog() {
        // Built once with its click handlers and then kept, so later calls only show it again. It
        // cannot be cancelled, so it closes only through its two buttons, and every showing is
        // traced as an exposure.
        if (paySuccessDialog == null) {
            View customView = LayoutInflater.from(getContext()).inflate(R.layout.pay_success_dialog_layout, null, false);
            IconFontTextView close = customView.findViewById(R.id.ifClose);
            StyleTextView contact = customView.findViewById(R.id.tv_contact);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(view);
                    // 点击关闭按钮
                    TraceReporter.INSTANCE.traceClickEvent(new TraceData(1001, 1106, 1));
                    paySuccessDialog.dismiss();
                }
            });

            contact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClickAgent.onClick(view);
                    // 联系我的
                    paySuccessDialog.dismiss();
                    // Uses the response and job id saved when payment opened.
                    presenter.jumpToSuccess(applyResponse, payPartJobId);
                    TraceReporter.INSTANCE.traceClickEvent(new TraceData(1001,1103, 1));

                }
            });
            paySuccessDialog = new MyDailogBuilder(getContext())
                    .setCustomView(customView)
                    .setWidth(0.83f)
                    .setCancelable(false)
                    .create()
                    .show();
        } else {
            paySuccessDialog.show();
        }
        // 曝光
        TraceReporter.INSTANCE.traceExposureEvent(new TraceData(1001, 1104, 1));
    }
}
