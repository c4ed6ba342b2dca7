/*
 * Sends the withdrawal page's requests through SubsidyApi: wallet index, subsidy info, Alipay auth
 * info, the withdrawal itself and task completion. Each passes DefaultTransformer and the view's
 * lifecycle binding, hides progress in onComplete and logs through LogUtil.ui on error; all but
 * getCashSubsidyInfo also show progress on subscribe. A successful withdrawal refreshes subsidy
 * info at once, and a finished task shows a toast and refreshes it one second later.
 */
package com.beldara.subsidy.presenter;

import android.text.TextUtils;

import com.beldara.subsidy.SubsidyApi;
import com.beldara.subsidy.contract.WithdrawalContract;
import com.beldara.subsidy.entity.CashSubsidyInfo;
import com.beldara.subsidy.entity.WalletWithdrawalInfo;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.util.log.LogUtil;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.obdatix.point.entity.WithdrawalsResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class WithdrawalPresenter extends AbsPresenter<WithdrawalContract.View> implements WithdrawalContract.Presenter {

    /**
     * Built once in the constructor; all five requests share it.
     */
    private SubsidyApi api;

    public WithdrawalPresenter(WithdrawalContract.View view) {
        super(view);
        api = HttpClient.create(SubsidyApi.class);
    }

    @Override
    public void getCashSubsidyInfo(boolean showProgress) {

        // With no view attached nothing is sent, and no progress is shown or hidden.
        if(mView != null) {
            Map<String,String> param = new HashMap<String,String>();
            // submitWithdrawal and finishTask pass true; with false no spinner is shown, though
            // onComplete still calls hideProgress.
            if(showProgress) {
                mView.showProgress();
            }

            api.getCashSubsidyInfo(param)
                    .compose(new DefaultTransformer<BaseResponse<CashSubsidyInfo>>(mView.getViewActivity()))
                    .compose(mView.bindToLifecycle())
                    .subscribe(new ToastObserver<BaseResponse<CashSubsidyInfo>>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse<CashSubsidyInfo> response) {
                            // Data reaches the view only when the server flags success; otherwise
                            // only onComplete's hideProgress runs.
                            if(mView!=null&&response.getSuccess()) {
                                mView.onGetCashSubsidyInfoSuccess(response.getData());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // ToastObserver's own onError runs first, then the message, or the
                            // fixed fallback when e is null, is logged.
                            super.onError(e);
                            LogUtil.ui(e != null ? e.getMessage() : "失败");
                        }

                        @Override
                        public void onComplete() {
                            mView.hideProgress();
                        }
                    });
        }
    }

    @Override
    public void getWithdrawalIndex() {
        Map<String,String> param = new HashMap<String,String>();
        mView.showProgress();
        api.getWithdrawalIndex(param).compose(new DefaultTransformer<BaseResponse<WalletWithdrawalInfo>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe((d) -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<WalletWithdrawalInfo>>(mView.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<WalletWithdrawalInfo> response) {

                        if(mView!=null&&response.getSuccess()) {
                            mView.onGetWithdrawalIndexSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.ui(e != null ? e.getMessage() : "失败");
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getAlipayAuthInfo(final String pid) {
        Map<String,String> param = new HashMap<String,String>();
        // The auth request has no parameters; pid is only carried through to the view.
        api.getAlipayAuthInfo(param).compose(new DefaultTransformer<BaseResponse<String>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe((d) -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<String> response) {
                        // The auth string and the caller's pid go to the view together for the
                        // Alipay authorization.
                        if(mView!=null&&response!=null&&response.getSuccess()) {
                            // 调起授权
                            mView.invokeAlipayAuth(response.getData(),pid);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.ui(e != null ? e.getMessage() : "失败");
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void submitWithdrawal(final int withdrawalType, String pid, String realName) {
        Map<String,String> param = new HashMap<String,String>();
        // withdrawalType becomes payChannel as a decimal string, so 2 is sent as "2"; pid is sent
        // as openId.
        param.put("payChannel", String.valueOf(withdrawalType));
        param.put("openId", pid);
        // nickName is left out for a null or empty realName, so the server then gets only
        // payChannel and openId.
        if(!TextUtils.isEmpty(realName)) {
            param.put("nickName", realName);
        }

        api.withdrawal(param).compose(new DefaultTransformer<BaseResponse<WithdrawalsResult>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe((d) -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<WithdrawalsResult>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<WithdrawalsResult> response) {
                        if(mView!=null&&response!=null&&response.getSuccess()) {
                            // 刷新钱包金额
                            getCashSubsidyInfo(true);
                            mView.showWithdrawalsResult(response.getData(), withdrawalType);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike the other requests, this logs a fixed message rather than the
                        // error's own.
                        LogUtil.ui("提现服务暂不可用，请稍后重试");
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void finishTask(final String cash) {

        Map<String,String> param = new HashMap<String,String>();
        // cash is only used in the toast; the request is sent with an empty map.
        api.finishTask(param).compose(new DefaultTransformer<BaseResponse<String>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe((d) -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<String> response) {
                        if(response!=null&&response.getSuccess()) {
                            if(mView!=null) {
                                // With cash "1.5" the toast reads 成功领取1.5元.
                                ToastUtil2.showCustomizeToast(mView.getViewActivity(), "成功领取"+cash+"元");
                            }

                            // Waits 1000 ms, then runs getCashSubsidyInfo(true) on the main thread
                            // to reload subsidy info.
                            Observable.timer(1000, TimeUnit.MILLISECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe((Long l) -> getCashSubsidyInfo(true));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LogUtil.ui(e != null ? e.getMessage() : "失败");
                    }

                    @Override
                    public void onComplete() {
                        // Runs as soon as the finish request completes, not after the delayed
                        // refresh.
                        mView.hideProgress();
                    }
                });

    }
}
