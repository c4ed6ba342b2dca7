/*
 * Drives the cash subsidy screen. On each resume it asks the presenter for subsidy info. When that
 * info arrives, onGetCashSubsidyInfoSuccess stores it, refreshes the balance, task card and user
 * list, and restarts the list's scrolling. Tapping the amount fetches withdrawal info, which opens
 * a dialog. The dialog's chosen type then takes one of two paths: type 1 uses a stored or freshly
 * authorized WeChat openid, and type 2 asks the presenter for Alipay auth info, which comes back
 * to invokeAlipayAuth. Both paths end in requestWithdrawal, and WeChat and Alipay authorizations
 * are deleted when the screen is destroyed.
 */
package com.beldara.subsidy.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.beldara.customer.R;
import com.beldara.subsidy.contract.WithdrawalContract;
import com.beldara.subsidy.entity.CashSubsidyInfo;
import com.beldara.subsidy.entity.WalletWithdrawalInfo;
import com.beldara.subsidy.presenter.WithdrawalPresenter;
import com.beldara.subsidy.widget.FinishTaskUserView;
import com.beldara.subsidy.widget.SubsidyTaskView;
import com.beldara.subsidy.widget.WithdrawalDialog;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.EventTracker;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.util.auth.AlipayAuthResult;
import com.obdatix.common.util.auth.ThirdPartyAuthUtil;
import com.obdatix.common.util.log.LogUtil;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.obdatix.point.entity.WithdrawalsResult;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Registered under this router path, the same way this screen itself opens login, job and main
 * screens by path.
 */
@Route(path = "/subsidy/home")
public class CashSubsidyActivity extends AbsBackActivity<WithdrawalContract.Presenter>
    implements WithdrawalContract.View {
    private FinishTaskUserView userRecyclerView;
    private TextView withdrawalAmountView;
    private TextView moneyView;
    private SubsidyTaskView taskView;
    private WithdrawalDialog withdrawalDialog;
    /**
     * Latest info from the presenter; null until the first load, and both updateViews and task
     * clicks return early while it is null.
     */
    private CashSubsidyInfo subsidyInfo;
    /**
     * Created the first time the dialog is shown and reused for the click events recorded in
     * withdraw and invokeAlipayAuth, which only run after the dialog exists.
     */
    private TrackPositionIdEntity withdrawalTrackEntity;

    /**
     * Shared by the amount button's click and exposure events and handed to the task view.
     */
    private TrackPositionIdEntity positionIdEntity = new TrackPositionIdEntity(2040L, 1001L);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subsidy_layout;
    }

    @Override
    protected void initView() {
        setTitle("现金补贴");
        // Built with this activity as its view before any of the presenter calls below can run.
        new WithdrawalPresenter(this);
        userRecyclerView = findViewById(R.id.user_recycler_view);
        withdrawalAmountView = findViewById(R.id.tv_withdrawal_amount);
        moneyView = findViewById(R.id.tv_money);
        taskView = findViewById(R.id.subsidy_task);
        withdrawalAmountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to login instead of fetching withdrawal info; the
                // click event is recorded either way.
                if(LoginUtil.isLogout(CashSubsidyActivity.this)) {
                    RouteNavigator.newInstance("/login/login").navigation();
                } else {
                    presenter.getWithdrawalIndex();
                }
                EventTracker.statisticEventActionC(positionIdEntity, 1L);
            }
        });
        showProgress();
        taskView.setOnTaskActionClickListener(new SubsidyTaskView.TaskActionListener() {
            @Override
            public void onTaskActionClick() {
                // Nothing to act on until the info and its current task are loaded.
                if(subsidyInfo == null || subsidyInfo.currentTask == null) {
                    return;
                }
                if(subsidyInfo.currentTask.taskStatus == 0) {// 去完成
                    // A task marked for tomorrow does nothing on click.
                    if(subsidyInfo.currentTask.tomorrow) {//明日可做

                    } else {
                        if(subsidyInfo.currentTask.taskType == 1) {//浏览工作
                            if(LoginUtil.isLogout(CashSubsidyActivity.this)) {
                                RouteNavigator.newInstance("/login/login").navigation();
                            } else {
                                // Browse tasks need login and pass the whole task object to the
                                // browse screen.
                                RouteNavigator.newInstance("/subsidy/browserJob")
                                    .withSerializable("task_info", subsidyInfo.currentTask)
                                    .navigation();
                            }
                        } else if(subsidyInfo.currentTask.taskType == 2) {//报名工作

                            // Sign-up tasks open the job detail by the task's bizId, without a
                            // login check.
                            RouteNavigator.newInstance("/jobs/workdetail")
                                .withLong("partJobId", subsidyInfo.currentTask.bizId)
                                .navigation(CashSubsidyActivity.this);

                        }
                    }
                } else if(subsidyInfo.currentTask.taskStatus == 1) {//领取
                    if(LoginUtil.isLogout(CashSubsidyActivity.this)) {
                        RouteNavigator.newInstance("/login/login").navigation();
                    } else {
                        // Claims the task's allowance through the presenter; logged-out users go
                        // to login first.
                        presenter.finishTask(subsidyInfo.currentTask.allowance);
                    }
                } else if(subsidyInfo.currentTask.taskStatus == 2) {
                    // Opens the main screen with both index and tabIndex set to 0.
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", 0);
                    bundle.putInt("tabIndex",0);
                    RouteNavigator.newInstance("/main/mainfragment").withBundle(bundle)
                        .navigation(CashSubsidyActivity.this);

                } else if(subsidyInfo.currentTask.taskStatus == 3) {
                    // Closes this screen; any status other than 0 to 3 is ignored.
                    finish();
                }
            }
        });
        taskView.setPositionIdEntity(positionIdEntity);
    }

    /**
     * Copies subsidyInfo into the views; the user list is hidden when null or empty, otherwise
     * shown and bound.
     */
    private void updateViews() {
        if(subsidyInfo == null)
            return;

        moneyView.setText(subsidyInfo.myAllowance);
        taskView.bindData(subsidyInfo);

        if(subsidyInfo.drawUserList == null || subsidyInfo.drawUserList.size() == 0) {
            userRecyclerView.setVisibility(View.GONE);
        } else {
            userRecyclerView.setVisibility(View.VISIBLE);
            userRecyclerView.bindData(subsidyInfo.drawUserList);
        }

    }

    @Override
    public void onGetWithdrawalIndexSuccess(WalletWithdrawalInfo info) {
        showWithdrawalDialog(info);

    }

    @Override
    public void onGetCashSubsidyInfoSuccess(CashSubsidyInfo subsidyInfo) {
        this.subsidyInfo = subsidyInfo;
        updateViews();
        // Called after binding because start returns early while the user list is missing or
        // empty, which is the case on the first resume.
        userRecyclerView.start();
    }

    /**
     * The dialog and its listener are created once and reused; show runs before setWithdrawalInfo,
     * so the info is set on a dialog that is already visible.
     */
    private void showWithdrawalDialog(WalletWithdrawalInfo info) {
        if(withdrawalDialog == null) {
            withdrawalDialog = new WithdrawalDialog(this);
            withdrawalDialog.setListener(new WithdrawalDialog.WithdrawalListener() {
                @Override
                public void withdrawal(int type, String extra) {
                    withdraw(type, extra);
                }
            });
        }
        if (withdrawalTrackEntity == null) {
            withdrawalTrackEntity = new TrackPositionIdEntity(2040L, 1002L);
        }
        withdrawalDialog.setPositionIdEntity(withdrawalTrackEntity);
        withdrawalDialog.show();
        withdrawalDialog.setWithdrawalInfo(info);
    }

    /**
     * Type 2 asks the presenter for Alipay auth info, with extra as the account; type 1 uses a
     * stored WeChat openid or authorizes first; any other type does nothing.
     */
    private void withdraw(int type, String extra) {
        if (type == 2) {
            presenter.getAlipayAuthInfo(extra);
        } else if (type == 1) {
            String openId = SPUtil.getWechatAuthOpenId(CashSubsidyActivity.this);
            // Without a stored openid, authorization runs instead, and the withdrawal is sent from
            // its onComplete callback.
            if (TextUtils.isEmpty(openId)) {
                requestWechatAuth();
                EventTracker.statisticEventActionC(withdrawalTrackEntity, 3L);
            } else {
                requestWithdrawal(1, openId, extra);
                EventTracker.statisticEventActionC(withdrawalTrackEntity, 2L);
            }

        }
    }

    private void requestWithdrawal(int type, String openId, String alipayAccount) {
        // Skipped when no presenter is set.
        if (presenter != null) {
            presenter.submitWithdrawal(type, openId, alipayAccount);
        }
    }

    @Override
    public void showWithdrawalsResult(WithdrawalsResult result, int withdrawalMoney) {
        // Shows the success toast and closes the dialog if it is still showing; the result and
        // amount are not read.
        ToastUtil2.showCustomizeToast(this, "提现成功");
        if (withdrawalDialog != null && withdrawalDialog.isShowing()) {
            withdrawalDialog.dismiss();
        }
    }

    @Override
    public void invokeAlipayAuth(String alipayAuthInfo, String alipayAccount) {
        String authOpenId;
        // Empty auth info ends the flow with nothing shown.
        if (!TextUtils.isEmpty(alipayAuthInfo)) {
            authOpenId = SPUtil.getAlipayAuthOpenId(CashSubsidyActivity.this);
            if (TextUtils.isEmpty(authOpenId)) {
                // Kept for the withdrawal that follows a successful authorization.
                pendingAlipayAccount = alipayAccount;
                // authHandler is passed in to receive the authorization result.
                ThirdPartyAuthUtil.alipayAuth(CashSubsidyActivity.this, alipayAuthInfo, authHandler);
                EventTracker.statisticEventActionC(withdrawalTrackEntity, 4L);
            } else {
                // A stored Alipay user id skips authorization, and the withdrawal is sent at once.
                EventTracker.statisticEventActionC(withdrawalTrackEntity, 2L);
                requestWithdrawal(2, authOpenId, alipayAccount);
            }
        }
    }

    /**
     * Set just before Alipay authorization starts and read when its result arrives in authHandler.
     */
    private String pendingAlipayAccount;

    @SuppressLint("HandlerLeak")
    private Handler authHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    @SuppressWarnings("unchecked")
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>)msg.obj, true);
                    LogUtil.ui("resultStatus=" + authResult.getResultStatus() + ", resultCode=" + authResult.getResultCode());
                    String resultStatus = authResult.getResultStatus();
                    // resultStatus 为“9000”且 result_code 为“200”代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(),
                        "200")) {
                        String userId = "";
                        String userAuthInfo = authResult.getResult();
                        if (!TextUtils.isEmpty(userAuthInfo)) {// 形如 key=value&key=value，取出 user_id
                            // For example, "a=1&user_id=42" splits into "a=1" and "user_id=42",
                            // giving userId 42. A pair with no "=" or more than one "=" is
                            // skipped, and a later user_id replaces an earlier one.
                            String[] params = userAuthInfo.split("&");
                            for (String param : params) {
                                String[] kv = param.split("=");
                                if (kv != null && kv.length == 2) {
                                    if ("user_id".equals(kv[0])) {
                                        userId = kv[1];
                                    }
                                }
                            }
                        }
                        // A result with no usable user_id counts as failure even when the status
                        // says success.
                        if (!TextUtils.isEmpty(userId)) {
                            ToastUtil.toastLongMessage("授权成功");
                            // The withdrawal is sent with the account entered before the
                            // authorization; the user id is then stored.
                            requestWithdrawal(2, userId, pendingAlipayAccount);
                            // Once stored, later Alipay withdrawals take the direct branch in
                            // invokeAlipayAuth.
                            SPUtil.setAlipayAuthOpenId(CashSubsidyActivity.this, userId);
                        } else {
                            ToastUtil.toastLongMessage("授权失败，请稍后重试");
                        }
                    } else {
                        // 其他状态均视为授权失败
                        ToastUtil.toastLongMessage("授权失败，请稍后重试");
                    }
                    break;
                default:
                    break;



            }
        }
    };

    /**
     * Starts WeChat authorization; the loading dialog shown in onStart is dismissed in each of the
     * complete, error and cancel callbacks.
     */
    private void requestWechatAuth() {
        ThirdPartyAuthUtil.weichatAuth(CashSubsidyActivity.this, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA media) {
                showLoadingDialog();

            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
                dismissLoadingDialog();
                if (data != null) {
                    // The openid is required; a null data map shows nothing at all.
                    if (data.containsKey("openid") && data.get("openid") != null) {
                        String name = data.get("name");
                        Toast.makeText(CashSubsidyActivity.this, "授权成功", Toast.LENGTH_LONG).show();
                        // The name goes in as the third withdrawal argument, and the openid is
                        // stored after the request is sent.
                        requestWithdrawal(1, data.get("openid"), name);
                        SPUtil.setWechatAuthOpenId(CashSubsidyActivity.this, data.get("openid"));
                        // The dialog shows the name only when it is non-empty.
                        if(!TextUtils.isEmpty(name) && withdrawalDialog != null) {
                            withdrawalDialog.wechatAuthSuccess(name);
                        }
                    } else {
                        Toast.makeText(CashSubsidyActivity.this, "获取提现账号失败", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
                dismissLoadingDialog();
                Toast.makeText(CashSubsidyActivity.this, "授权失败：" + throwable.getMessage(), Toast.LENGTH_LONG)
                    .show();
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
                dismissLoadingDialog();
                Toast.makeText(CashSubsidyActivity.this, "取消授权", Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads subsidy info on every resume, so coming back from a task screen refreshes the
        // task's status.
        presenter.getCashSubsidyInfo(false);
        // Restarts the scrolling stopped in onStop; it does nothing until the user list has data.
        userRecyclerView.start();
        trackExposure();
    }

    /**
     * Reports exposure for the amount button when it is visible, and for the task view and the
     * dialog once they exist.
     */
    private void trackExposure() {
        if(withdrawalAmountView != null && withdrawalAmountView.getVisibility() == View.VISIBLE) {
            EventTracker.statisticEventActionP(positionIdEntity, 1L);
        }
        if(taskView != null) {
            taskView.trackExpose();
        }
        if(withdrawalDialog != null) {
            withdrawalDialog.trackExpose();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the scroll timer while the screen is not visible.
        userRecyclerView.stop();
    }

    /**
     * Removes one platform's authorization; only a non-null completion map is logged, as JSON.
     */
    private void deleteSocialAuth(SHARE_MEDIA platform) {
        ThirdPartyAuthUtil.deleteAuth(this, platform, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onError(SHARE_MEDIA media, int action, Throwable throwable) {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int action, Map<String, String> dataMap) {
                if (null != dataMap) {
                    LogUtil.ui(JSON.toJSONString(dataMap));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media, int action) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Both platforms are cleared before the base class is destroyed.
        deleteSocialAuth(SHARE_MEDIA.WEIXIN);
        deleteSocialAuth(SHARE_MEDIA.ALIPAY);
        super.onDestroy();
    }
}
