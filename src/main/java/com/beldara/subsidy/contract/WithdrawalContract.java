/*
 * Pairs the withdrawal view and presenter: the presenter loads wallet and subsidy info, fetches an
 * Alipay auth string, submits withdrawals and finishes tasks, and the view receives each result
 * through its own callback.
 */
package com.beldara.subsidy.contract;

import com.beldara.subsidy.entity.CashSubsidyInfo;
import com.beldara.subsidy.entity.WalletWithdrawalInfo;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.base.mvp.MvpView;
import com.obdatix.point.entity.WithdrawalsResult;

public class WithdrawalContract {


    public interface View extends MvpView<Presenter> {
        void onGetWithdrawalIndexSuccess(WalletWithdrawalInfo info);
        /**
         * 调起支付宝授权
         */
        void invokeAlipayAuth(String authInfo,String pid);
        void onGetCashSubsidyInfoSuccess(CashSubsidyInfo info);
        /**
         * withdrawalType is echoed from submitWithdrawal, where it was sent as payChannel.
         */
        void showWithdrawalsResult(WithdrawalsResult result, int withdrawalType);
    }

    public interface Presenter extends BasePresenter {
        void getWithdrawalIndex();
        void getAlipayAuthInfo(String pid);
        void getCashSubsidyInfo(boolean showProgress);
        void submitWithdrawal(int withdrawalType,String pid,String realName);
        void finishTask(String cash);
    }
}
