/*
 * Loads a home tab's jobs page by page and drives a job's sign-up for the view. getJobList fetches
 * 20 jobs a page and, on the first page of a list that is not the catch-all one, also fetches the
 * confirm-pop texts. Signing up runs in two chains. getDetailAndProtocol fetches the detail, then
 * the protocol, and hands both to the view. getApplyValidateState runs the check, then apply,
 * which ends in a pay dialog or jumpToSuccess. Every request goes through DefaultTransformer with
 * the view's activity and is bound to the view's lifecycle.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.job.contract.HomeJobListContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.ConfirmPopInfo;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob;
import com.obdatix.customer.jobs.job.event.ApplySuccessEvent;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.qeventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * A home tab's job list (the fallback tag's when the tab has none) and its sign-up: the job's
 * detail and its company's protocol for the pops, then the check and the sign-up itself.
 */
public class HomeJobListPresenter extends AbsPresenter<HomeJobListContract.View> implements HomeJobListContract.Presenter {

    /**
     * One service proxy per presenter, shared by all the requests below.
     */
    private final JobService jobService = HttpClient.create(JobService.class);

    public HomeJobListPresenter(HomeJobListContract.View view) {
        super(view);
    }

    @Override
    public void getJobList(int pageNum, String tagId, String sortRules, String callbackToken, boolean isCatchAll) {
        // The confirm-pop texts come along only with page 1 of a list that is not the catch-all
        // one, so each refresh of such a list fetches them again.
        if (pageNum == 1 && !isCatchAll) {
            loadConfirmPops();
        }
        Map<String, String> params = new HashMap<>();
        params.put("tagId", tagId);
        params.put("pageNum", String.valueOf(pageNum));
        // Page size is fixed at 20, and pageNum starts at 1, as the first-page checks show.
        params.put("pageSize", "20");
        // sortRules and callbackToken are sent only when they are neither null nor empty.
        if (!TextUtils.isEmpty(sortRules)) {
            params.put("sortRules", sortRules);
        }
        if (!TextUtils.isEmpty(callbackToken)) {
            params.put("callbackToken", callbackToken);
        }
        jobService.getTabJobList(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<WorkTagDetailJob>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<WorkTagDetailJob> response) {
                        WorkTagDetailJob job = response.getData();
                        // A null page still reaches the view, with null ad locations. isCatchAll
                        // is passed through unchanged.
                        mView.showJob(job, job == null ? null : job.getLocationResources(), isCatchAll);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only a failed first page swaps in the empty view; a failed later page
                        // leaves the rows already shown.
                        if (pageNum == 1) {
                            mView.showEmptyView();
                        }
                    }
                });
    }

    private void loadConfirmPops() {
        jobService.getConfirmPopInfo(new HashMap<>())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<Map<String, ConfirmPopInfo>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<Map<String, ConfirmPopInfo>> response) {
                        // The map from the response goes to the view unchanged.
                        mView.confirmPopInfoBack(response.getData());
                    }
                });
    }

    @Override
    public void getDetailAndProtocol(String partJobId, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        // Progress shows as the detail request starts. It is hidden by loadProtocol's completion,
        // or in onError here if the detail fails. The protocol is fetched only after the detail
        // arrives, so the view gets both together.
        jobService.getPartJobDetail(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<WorkDetailEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<WorkDetailEntity> response) {
                        // The detail, which may be null, is carried into the protocol request
                        // rather than shown on its own.
                        loadProtocol(response.getData(), partJobId, requestCode);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }
                });
    }

    private void loadProtocol(WorkDetailEntity detail, String partJobId, int requestCode) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId);
        jobService.getSignInProtocol(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<SignInProtocolEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<SignInProtocolEntity> response) {
                        // The view gets the protocol, the earlier detail, the id and the request
                        // code in one call.
                        mView.onSignInProtocol(response.getData(), detail, partJobId, requestCode);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void saveUserProtocol(long protocolId) {
        Map<String, String> params = new HashMap<>();
        params.put("protocolId", String.valueOf(protocolId));
        // The protocol agreement is sent and the reply is ignored, since onNext is empty.
        jobService.saveUserProtocol(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                    }
                });
    }

    @Override
    public void getApplyValidateState(long partJobId, int requestCode, WorkDetailEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(partJobId));
        // The same id goes out as both partJobId and partJobIds, here and in apply.
        params.put("partJobIds", String.valueOf(partJobId));
        jobService.applyJobAppValidate(params)
                .compose(new DefaultTransformer<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        // Failures with a code reach onNext, which tells them apart.
                        return code == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        // A success moves straight on to apply without hiding the progress;
                        // apply's completion hides it.
                        if (response.getSuccess()) {
                            apply(partJobId, requestCode, entity);
                            return;
                        }
                        mView.hideProgress();
                        // Code 4064 opens the info-editing route for a result with requestCode. It
                        // carries a bare detail holding only the job id, the check's data as info,
                        // and a flag to go on to the success page. Any other failure just toasts
                        // the server message.
                        if (response.getCode() == 4064) {
                            ToastUtil2.showShortStr("请先完善基本信息");
                            WorkDetailEntity detail = new WorkDetailEntity();
                            detail.setPartJobId(partJobId);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("detail", detail);
                            bundle.putSerializable("info", response.getData());
                            bundle.putBoolean("isJumpToSuccessPage", true);
                            RouteNavigator.newInstance("/jobs/register_edit").withBundle(bundle)
                                    .navigation(mView.getViewActivity(), requestCode);
                        } else {
                            ToastUtil2.showShortStr(response.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }
                });
    }

    /** The sign-up; a job with a rush fee goes on to payment, any other to the success page. */
    private void apply(long partJobId, int requestCode, WorkDetailEntity entity) {
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", String.valueOf(partJobId));
        params.put("partJobIds", String.valueOf(partJobId));
        jobService.jobApply(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        // The event is posted as soon as the sign-up succeeds, before the data is
                        // checked, so listeners hear of it even when nothing else follows.
                        EventBus.getEventBus().post(new ApplySuccessEvent());
                        ApplyResponseEntity applyResponse = response.getData();
                        if (applyResponse == null) {
                            return;
                        }
                        // The response message is stored on the data as its tips before the data
                        // travels on.
                        applyResponse.setTips(response.getMsg());
                        // The row for this job is picked out of the returned list. With no such
                        // row, the event upload, onSignSuccess and navigation are all skipped.
                        ApplyResponseEntity.PartJobList job = find(applyResponse, partJobId);
                        if (job == null) {
                            return;
                        }
                        SignSuccessActivity.uploadSignSuccessEvent(job.getPartJobId());
                        mView.onSignSuccess(requestCode);
                        // A detail with a rush fee goes to the pay dialog, with the sign-up id as
                        // a string. A null entity, or one without a fee, goes straight to the
                        // success page.
                        if (entity != null && entity.jobFeeVO != null) {
                            mView.showPayDialog(entity, String.valueOf(job.getPartJobApplyId()), applyResponse);
                        } else {
                            jumpToSuccess(applyResponse, partJobId);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the progress that the check showed when it started.
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void jumpToSuccess(ApplyResponseEntity applyResponse, long partJobId) {
        // Looks the row up again, because this method is also callable from outside apply with
        // only the response and id. With no match, nothing opens.
        ApplyResponseEntity.PartJobList job = find(applyResponse, partJobId);
        if (job == null) {
            return;
        }
        ChooseDialogInfoEntity dialogInfo = new ChooseDialogInfoEntity();
        dialogInfo.setLogo(job.getCompanyLogo());
        dialogInfo.setDialogName(job.getCompanyName());
        // The success page opens for result code 102. It gets the whole response, the company
        // card, the company id as a string, and the job and sign-up ids.
        RouteNavigator.newInstance("/jobs/sign_success")
                .withSerializable("applyResponse", applyResponse)
                .withSerializable("dialogInfo", dialogInfo)
                .withString("companyUuid", String.valueOf(job.getCompanyId()))
                .withLong("mainPartJobId", job.getPartJobId())
                .withLong("mainPartJobApplyId", job.getPartJobApplyId())
                .navigation(mView.getViewActivity(), 102);
    }

    /**
     * Linear search that returns the first row whose id matches, skipping null rows. It returns
     * null when the response, its list or any match is missing. With rows for jobs 5 and 9 and
     * partJobId 9, the second row comes back.
     */
    private static ApplyResponseEntity.PartJobList find(ApplyResponseEntity applyResponse, long partJobId) {
        if (applyResponse != null && applyResponse.getPartJobList() != null) {
            for (ApplyResponseEntity.PartJobList job : applyResponse.getPartJobList()) {
                if (job != null && job.getPartJobId() == partJobId) {
                    return job;
                }
            }
        }
        return null;
    }
}
