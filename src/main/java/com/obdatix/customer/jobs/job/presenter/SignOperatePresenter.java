/*
 * Sends three sign-up operations for one part-job application: requesting completion, requesting
 * cancellation and cancelling directly. Each method builds a query keyed by partJobApplyId and
 * sends it through the shared JobService and DefaultTransformer. Each shows progress on subscribe,
 * hides it on completion and passes the whole response to handleSignResult, so the view decides
 * how to react to success or failure.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.SignOperateContract;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SignOperatePresenter extends BasePresenter<SignOperateContract.SignOperateView> implements SignOperateContract.Presenter {
    /**
     * Created once in the constructor and shared by all three operations.
     */
    private JobService service;

    public SignOperatePresenter(SignOperateContract.SignOperateView mView) {
        super(mView);
        service = HttpClient.create(JobService.class);
    }

    @Override
    public void applyCompleteSign(String partJobApplyId, String reason) {
        Map<String, String> query = new HashMap<>();
        query.put("partJobApplyId", partJobApplyId);
        // The reason argument is sent as reasonDesc; no separate reason field goes with this
        // request.
        query.put("reasonDesc", reason);
        service.applyCompleteSign(query)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // The full response, including its success flag and message, is passed on
                        // without being inspected here.
                        mView.handleSignResult(response);
                    }

                    @Override
                    public void onComplete() {
                        // hideProgress is reached only through onComplete; on an error the
                        // ToastObserver's own onError applies, since it is not overridden.
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void applyCancelSign(String partJobApplyId, String reason, String reasonDesc) {
        Map<String, String> query = new HashMap<>();
        query.put("partJobApplyId", partJobApplyId);
        // Unlike applyCompleteSign, both reason and reasonDesc are sent.
        query.put("reasonDesc", reasonDesc);
        query.put("reason", reason);
        service.applyCancelSign(query)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        mView.handleSignResult(response);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void cancelSign(String partJobApplyId, String reason, String reasonDesc) {
        Map<String, String> query = new HashMap<>();
        // Same query shape as applyCancelSign; only the service endpoint differs, cancelSign
        // instead of applyCancelSign.
        query.put("partJobApplyId", partJobApplyId);
        query.put("reasonDesc", reasonDesc);
        query.put("reason", reason);
        service.cancelSign(query)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        mView.handleSignResult(response);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }
}
