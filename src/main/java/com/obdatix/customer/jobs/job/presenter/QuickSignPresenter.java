/*
 * Drives a quick sign-up flow against the job service: request a verification code for a phone,
 * look up the user matching phone and code, and submit a sign-up for one part-time job. All three
 * calls share one JobService created in the constructor, pass through DefaultTransformer and the
 * view's lifecycle binding, and report back only through view callbacks. The sign-up call turns
 * business errors into the same response type as a normal reply, so the view receives both through
 * showQuickResult.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.job.contract.QuickSignContract;
import com.obdatix.customer.jobs.job.entity.QuickSignBean;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.mobile.platform.api.entity.UserMode;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

public class QuickSignPresenter extends BasePresenter<QuickSignContract.QuickSignView> implements QuickSignContract.Presenter {
    /**
     * Created once per presenter and reused by every request below.
     */
    private JobService service;

    public QuickSignPresenter(QuickSignContract.QuickSignView mView) {
        super(mView);
        service = HttpClient.create(JobService.class);
    }

    @Override
    public void getUserInfo(String phone, String code) {
        // Phone and code are sent unchecked; whether they match is left to the server's reply.
        Map<String, String> query = new HashMap<>();
        query.put("mobile", phone);
        query.put("verifyCode", code);
        service.getUserInfo(query)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<UserMode>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<UserMode> response) {
                        // Only the payload is passed on; the success flag and message are not
                        // inspected here.
                        mView.showUserInf(response.getData());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void getVerifyCode(String phone, String sourceType) {
        Map<String, String> query = new HashMap<>();
        query.put("mobile", phone);
        query.put("applySourceType", sourceType);
        service.getVerifyCode(query)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Object>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Object> response) {
                        // A reply that reaches onNext can still report failure; in that case its
                        // message is toasted and finishCountDown is called instead of
                        // countDownResult.
                        if (response.getSuccess()) {
                            mView.countDownResult();
                        } else {
                            ToastUtil2.showShortStr(response.getMsg());
                            mView.finishCountDown();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors also end the countdown, after the base observer's own handling
                        // has run.
                        super.onError(throwable);
                        mView.finishCountDown();
                    }
                });
    }

    @Override
    public void quicklySign(String mobile, String verifyCode, String name, String partJobId, String userRemark, String sex, String edu) {
        Map<String, String> query = new HashMap<>();
        query.put("mobile", mobile);
        query.put("verifyCode", verifyCode);
        query.put("name", name);
        query.put("partJobId", partJobId);
        query.put("sex", sex);
        query.put("educationType", edu);
        // userRemark is optional and left out of the query when empty; every other field is put in
        // the query even when null or empty.
        if (!StringUtil2.isEmpty(userRemark)) {
            query.put("userRemark", userRemark);
        }
        service.quickSign(query)
                .compose(new DefaultTransformer<Response<BaseResponse<QuickSignBean>>, BaseResponse<QuickSignBean>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return code == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new BaseObserver<BaseResponse<QuickSignBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<QuickSignBean> quickSignBeanBaseResponse) {
                        mView.showQuickResult(quickSignBeanBaseResponse);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onBusinessError(BusinessException e) {
                        super.onBusinessError(e);
                        // A business error is rebuilt as a response holding an empty
                        // QuickSignBean, success=false and the exception's code and message. This
                        // lets showQuickResult handle failures in the same shape as server
                        // replies.
                        BaseResponse<QuickSignBean> bean = new BaseResponse<>();
                        QuickSignBean quickSignBean = new QuickSignBean();
                        bean.setData(quickSignBean);
                        bean.setSuccess(false);
                        bean.setCode(e.getCode());
                        bean.setMsg(e.getMsg());
                        mView.showQuickResult(bean);
                    }
                });
    }
}
