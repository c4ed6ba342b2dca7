/*
 * Sends a user remark for one job to the job service, showing progress when the request starts and
 * telling the view once a response arrives.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.RemarkContract;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RemarkPresenter extends BasePresenter<RemarkContract.RemarkView> implements RemarkContract.Presenter {

    public RemarkPresenter(RemarkContract.RemarkView mView) {
        super(mView);
    }

    @Override
    public void uploadRemark(String jobId, String userRemark) {
        // The lifecycle binding is applied here before DefaultTransformer, the reverse of the
        // order used by the other presenters in this package.
        HttpClient.create(JobService.class)
                .uploadRemark(jobId, userRemark)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<String> response) {
                        // Any response reaching onNext triggers uploadSuccess; its body and
                        // success flag are not read.
                        mView.uploadSuccess();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
