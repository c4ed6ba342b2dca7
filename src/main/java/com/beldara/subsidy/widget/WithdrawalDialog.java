/*
 * Shows a bottom sheet for withdrawing a wallet balance to one of two accounts, chosen with a pair
 * of mutually exclusive check boxes. Views are created in onCreate; setWithdrawalInfo then fills
 * in the balance, account binding labels and button text, and wechatAuthSuccess updates the stored
 * nickname after an authorization. Pressing the button either closes the sheet when nothing can be
 * withdrawn, asks for a method, or hands the chosen type and nickname to the WithdrawalListener.
 * Showing the sheet reports exposure through EventTracker.
 */
package com.beldara.subsidy.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldara.customer.R;
import com.beldara.subsidy.entity.WalletWithdrawalInfo;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.util.EventTracker;

/**
 * 提现选择弹框
 */
public class WithdrawalDialog extends BottomSheetDialog implements View.OnClickListener {


    private TextView amountView;
    private ImageView closeView;
    private TextView withdrawalView;
    private CheckBox wechatCheckBox;
    private CheckBox alipayCheckBox;
    private TextView alipayNicknameView;
    private TextView wechatNicknameView;
    private WithdrawalListener withdrawalListener;
    private WalletWithdrawalInfo withdrawalInfo;
    private TrackPositionIdEntity positionIdEntity;

    public WithdrawalDialog(@NonNull Context context) {
        super(context);
    }

    public WithdrawalDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WithdrawalDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Content and views are set up here, so the view fields stay null until the dialog is
        // created and methods that write to them must run after that.
        initViews();
        super.onCreate(savedInstanceState);
    }

    private void initViews() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_withdrawal_layout, null);
        setContentView(view);

        // Makes the view's parent, once the content is placed in the sheet, transparent; any
        // exception is ignored so setup carries on.
        try {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.setBackgroundResource(com.obdatix.point.R.color.transparent);
        } catch (Exception e) {
        }

        amountView = findViewById(R.id.tv_amount);
        closeView = findViewById(com.obdatix.point.R.id.iv_close);
        withdrawalView = findViewById(R.id.tv_withdrawal);
        wechatCheckBox = findViewById(R.id.cb_wechat);
        alipayCheckBox = findViewById(R.id.cb_alipay);
        alipayNicknameView = findViewById(R.id.tv_alipay_nickname);
        wechatNicknameView = findViewById(R.id.tv_wechat_nickname);

        closeView.setOnClickListener(this);
        withdrawalView.setOnClickListener(this);

        // Checking one box unchecks the other, so at most one is checked; both can still be
        // unchecked.
        wechatCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                alipayCheckBox.setChecked(false);
            }
        });

        alipayCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                wechatCheckBox.setChecked(false);
            }
        });
    }

    /**
     * Values passed as type to WithdrawalListener.withdrawal.
     */
    public static final int TYPE_WECHAT = 1;
    public static final int TYPE_ALIPAY = 2;


    /**
     * Writes to the views without null checks, so it needs onCreate to have run; a null info
     * leaves them unchanged.
     */
    private void updateViews() {

        if (withdrawalInfo != null) {

            float amount = withdrawalInfo.getAmount();
            // The float is concatenated as is, so 10 shows as 10.0 and 12.5 as 12.5.
            amountView.setText("可提余额：" + amount + "元");

            if (withdrawalInfo.isBindAlipay()) {
                String nickNameAlipay = withdrawalInfo.getNickNameAlipay();
                if (TextUtils.isEmpty(nickNameAlipay)) {
                    alipayNicknameView.setText("已绑定");
                } else {
                    alipayNicknameView.setText(nickNameAlipay);
                }
            } else {
                alipayNicknameView.setText("未绑定");
            }


            if (withdrawalInfo.isBindWechat()) {
                String nickNameWechat = withdrawalInfo.getNickNameWechat();
                if (TextUtils.isEmpty(nickNameWechat)) {
                    wechatNicknameView.setText("已绑定");
                } else {
                    wechatNicknameView.setText(nickNameWechat);
                }
            } else {
                wechatNicknameView.setText("未绑定");
            }

            float withdrawThreshold = withdrawalInfo.getWithdrawThreshold();

            // Withdrawal is offered only for a positive balance at or above the threshold;
            // otherwise the threshold is shown, e.g. amount 3.0 with threshold 5.0 shows the 5.0
            // message.
            if (amount > 0 && amount >= withdrawThreshold) {
                withdrawalView.setText("提现" + amount + "元");
            } else {
                withdrawalView.setText(withdrawThreshold + "元可提现，继续做任务吧");
            }

        }


    }

    /**
     * Stores the new nickname and shows it; does nothing without info, and skips the label when
     * views are not yet created.
     */
    public void wechatAuthSuccess(String nickname) {
        if (withdrawalInfo != null) {
            withdrawalInfo.setNickNameWechat(nickname);
            if (wechatNicknameView != null) {
                wechatNicknameView.setText(nickname);
            }
        }
    }

    public void setWithdrawalInfo(WalletWithdrawalInfo info) {
        this.withdrawalInfo = info;
        updateViews();
    }

    @Override
    public void onClick(View view) {
        if (view == closeView) {
            dismiss();

        } else if (view == withdrawalView) {

            // Without info, or with a zero or below-threshold amount, the button only closes the
            // sheet and records a click.
            if (withdrawalInfo == null) {
                dismiss();
                EventTracker.statisticEventActionC(positionIdEntity, 2L);
                return;
            }

            float amount = withdrawalInfo.getAmount();
            if (amount == 0 || amount < withdrawalInfo.getWithdrawThreshold()) {
                dismiss();
                EventTracker.statisticEventActionC(positionIdEntity, 2L);
                return;
            }


            int type = 0;

            String nickName = "";

            // Alipay is checked first, though the listeners keep only one box checked; with
            // neither, a toast asks for a method and the sheet stays open.
            if (alipayCheckBox.isChecked()) {
                type = TYPE_ALIPAY;
                nickName = withdrawalInfo.getNickNameAlipay();
            } else if (wechatCheckBox.isChecked()) {
                type = TYPE_WECHAT;
                nickName = withdrawalInfo.getNickNameWechat();
            } else {
                ToastUtil2.showShortStr("请选择提现方式");
                return;
            }

            // The sheet stays open after the hand-off.
            if (withdrawalListener != null) {
                withdrawalListener.withdrawal(type, nickName);
            }

        }
    }

    public void setPositionIdEntity(TrackPositionIdEntity positionIdEntity) {
        this.positionIdEntity = positionIdEntity;
    }

    @Override
    public void show() {
        super.show();
        // Exposure is tracked after super.show so that isShowing() in trackExpose returns true.
        trackExpose();
    }

    public void trackExpose() {
        // Reports two exposure events for the same position, only when a position is set and the
        // sheet is showing.
        if (positionIdEntity != null && isShowing()) {
            EventTracker.statisticEventActionP(positionIdEntity, 1L);
            EventTracker.statisticEventActionP(positionIdEntity, 2L);
        }
    }


    public void setListener(WithdrawalListener listener) {
        this.withdrawalListener = listener;
    }


    public interface WithdrawalListener {
        void withdrawal(int type, String nickName);
    }
}
