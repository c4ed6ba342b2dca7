/*
 * Backs the sign-up detail screen. It loads one application's detail and the choice items for its
 * part-time job, fetches complaint status data for one of three dialogs, and sends two kinds of
 * reminder to the company. Every call goes through one JobService created in the constructor,
 * either through DefaultTransformer with the view's lifecycle binding or through the
 * composeRequest helper inherited from CommonPresenter. performUserDetail can chain into
 * checkChooseDialog, and results reach the view only through its callbacks and toasts.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.presenter.CommonPresenter;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.job.contract.SignDetailContract;
import com.obdatix.customer.jobs.job.entity.ComplainInfoResp;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignDetailBean;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignDetailPresenter extends CommonPresenter<SignDetailContract.SignDetailView> implements SignDetailContract.Presenter {
    /**
     * Shared by all requests below.
     */
    private JobService service;

    public SignDetailPresenter(SignDetailContract.SignDetailView mView) {
        super(mView);
        service = HttpClient.create(JobService.class);
    }

    @Override
    public void performUserDetail(long id) {
        // Progress is shown on subscribe and hidden in onComplete; the response is unwrapped to
        // its data before the observer sees it.
        service.getApplyUserAppDetail(id)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<SignDetailBean>(mView.getViewActivity()) {
                    @Override
                    public void onNext(SignDetailBean signDetailBean) {
                        mView.updateUI(signDetailBean);
                        // A second request for choice items is made only when the detail's status
                        // equals 30; the part-job id is converted from long to string for it.
                        if (signDetailBean.getStatus() == 30) {
                            checkChooseDialog(Long.toString(signDetailBean.getPartJobId()));
                        }
                    }

                    @Override
                    public void onBusinessError(BusinessException exception) {
                        // Business errors get the base observer's handling first and then the
                        // view's fail callback.
                        super.onBusinessError(exception);
                        mView.showGetApplyUserFail();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A LoginException skips the base observer's handling and only triggers
                        // the fail callback. Every other error goes to the base handling alone,
                        // without the fail callback.
                        if (e instanceof LoginException) {
                            mView.showGetApplyUserFail();
                        } else {
                            super.onError(e);
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void checkChooseDialog(String partJobId) {
        // partJobId is already a string, so String.valueOf passes it through unchanged; the same
        // id is handed back to the view along with the items.
        service.checkChooseDialog(String.valueOf(partJobId))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<List<SignChooseInfoEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<SignChooseInfoEntity>> response) {
                        // Choice items go to the view as raw data, with no success check on the
                        // response.
                        mView.updateChooseItems(response.getData(), String.valueOf(partJobId));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void performComplainStatusInfo(long jobId, final int whichDialog) {
        Map<String, String> query = new HashMap<>();
        // The id is sent as a decimal string under partJobApplyId, the same key both reminder
        // requests use.
        query.put("partJobApplyId", "" + jobId);
        composeRequest(service.getComplainStatusInfo(query))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new BaseObserver<BaseResponse<ComplainInfoResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ComplainInfoResp> response) {
                        // Nothing is shown unless the response is non-null, successful and carries
                        // data.
                        if (response != null && response.getSuccess() && response.getData() != null) {
                            // whichDialog picks the dialog: 0 the complaint dialog, 1 the success
                            // dialog, 2 the fail dialog, and any other value shows nothing. For
                            // example, performComplainStatusInfo(5, 1) shows the success dialog
                            // with the fetched data.
                            switch (whichDialog) {
                                case 0:
                                    mView.showComplainDialog(response.getData());
                                    break;
                                case 1:
                                    mView.showComplainSuccessDialog(response.getData());
                                    break;
                                case 2:
                                    mView.showComplainFailDialog(response.getData());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void performRemindCompanyPay(long jobId) {
        Map<String, String> query = new HashMap<>();
        query.put("partJobApplyId", "" + jobId);
        composeRequest(service.remindCompanyPay(query))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        // A null response gets a fixed network toast and stops there, and a failed
                        // response shows its errMsg; only a successful one reaches
                        // showRemindSuccess.
                        if (response == null) {
                            ToastUtil2.showShortStr("网络异常了，请检查网络连接后重试");
                            return;
                        }
                        if (!response.getSuccess()) {
                            ToastUtil2.showShortStr(response.getErrMsg());
                        } else {
                            mView.showRemindSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void performRemindCompany(long jobId) {
        Map<String, String> query = new HashMap<>();
        query.put("partJobApplyId", "" + jobId);
        // Same response handling as the pay reminder, but no progress is shown when the request
        // starts.
        composeRequest(service.remindComany(query))
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        if (response == null) {
                            ToastUtil2.showShortStr("网络异常了，请检查网络连接后重试");
                            return;
                        }
                        if (!response.getSuccess()) {
                            ToastUtil2.showShortStr(response.getErrMsg());
                        } else {
                            mView.showRemindSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

}
