/*
 * Drives the job sign-up flow for a SignContract view. Each method builds a string map of form
 * parameters, calls a JobService endpoint and hands the result to view callbacks.
 * getApplyValidateState checks whether the user may apply and, on success, chains into
 * confirmDelivery, which submits the application and may open the sign-success route. The other
 * methods load success-page recommendations, load the choose-dialog options, submit the chosen
 * answers and load apply-success data. The first four use the service field made in the
 * constructor, while getApplyValidateState and confirmDelivery create their own JobService.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.SignContract;
import com.obdatix.customer.jobs.job.event.ApplySuccessEvent;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.ApplySuccessResponse;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignChooseInfoEntity;
import com.obdatix.customer.jobs.job.entity.SignSuccessPageEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.component.ToastCompat;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.qeventbus.EventBus;
import com.quanovan.qtracker.Tracker;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class JobApplyPresenter extends AbsPresenter<SignContract.View> implements SignContract.Presenter {
    /**
     * Created once in the constructor and used by getSuccessPageInfo, commitChooseInfo,
     * getChooseDailogInfo and applySuccess.
     */
    private JobService service;
    public JobApplyPresenter(SignContract.View mView) {
        super(mView);
        service = HttpClient.create(JobService.class);
    }

    @Override
    public void getSuccessPageInfo(long partJobId) {
        // The id is sent as its decimal text, so 123 becomes "123", and lableNewFlag is always the
        // text "true".
        Map<String, String> map = new HashMap<>(  );
        map.put("partJobId", partJobId+"");
        map.put("lableNewFlag", String.valueOf(true));
        // The request is subscribed on the io scheduler, and the filter drops null responses
        // before they reach onNext.
        service.batchApplyJobList(map).subscribeOn(Schedulers.io())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .filter(response -> response != null)
                .subscribe(new ToastObserver<BaseResponse<SignSuccessPageEntity>>(mView.getViewActivity()){

                    @Override
                    public void onNext(BaseResponse<SignSuccessPageEntity> response) {
                        // A response without data is ignored, so showRecommend never receives
                        // null.
                        if (response.getData() != null)
                            mView.showRecommend(response.getData());
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });
    }

    @Override
    public void commitChooseInfo(long partJobId, String partJobApplyIds, String problemParam) {

        Map<String, String> map = new HashMap<>(  );
        map.put("partJobId",partJobId+"");
        map.put("partJobApplyIds",partJobApplyIds);
        map.put("partJobProblemParam",problemParam);
        // The progress view is shown when the request is subscribed and hidden in onComplete.
        service.sendJobProblem(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // A normal response with code 4000 opens the resume dialog with false, and
                        // other codes do nothing.
                        if (baseResponse.getCode() == 4000){
                            mView.showResumeDialog(false);
                        }
                    }
                    @Override
                    public void onBusinessError(BusinessException e) {
                        // Business error 70880 opens the same resume dialog with true, and any
                        // other business error shows its message as a toast.
                        if (e.getCode() == 70880){
                            mView.showResumeDialog(true);
                        }else{
                            ToastUtil2.showShortStr(e.getMsg());
                        }
                    }
                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getChooseDailogInfo(long partJobId) {
        Log.e("famous", "getChooseDailogInfo-");

        // The job id is sent as a path or query string, for example 123 as "123", and the response
        // data list goes to showChooseDialog as it is, even when null.
        service.checkChooseDialog(String.valueOf(partJobId))
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<SignChooseInfoEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<SignChooseInfoEntity>> response) {
                        Log.e("famous", "onNext-"+response.getData());
                        mView.showChooseDialog(response.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("famous", "onError-"+e.toString());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("famous", "onComplete-");
                        mView.hideProgress();
                    }

                    @Override
                    public void onOtherError(Throwable e) {
                        // Errors routed to onOtherError show a fixed long toast instead of the
                        // server message.
                        ToastCompat.makeText(mView.getViewActivity(),"数据异常，请联系客服解决", Toast.LENGTH_LONG).show();
                    }
                });

    }

    @Override
    public void applySuccess(long partJobId, boolean isHasIssues) {
        Map<String,String> map = new HashMap<>(  );
        map.put("partJobId",""+partJobId);
        map.put("lableNewFlag", String.valueOf(true));
        // This chain is not bound to the view lifecycle, so each callback first checks that the
        // view still has an activity before calling it.
        service.applySuccess(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse<ApplySuccessResponse>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplySuccessResponse> response) {
                        // Only a response marked successful reaches the view, and isHasIssues is
                        // passed through unchanged.
                        if (response.getSuccess() && mView.getViewActivity()!=null){
                            mView.applySuccess(response.getData(), isHasIssues);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView.getViewActivity()!=null){
                            mView.applyFailed();
                        }
                    }
                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getApplyValidateState(long partJobId, boolean isHasIssues, int signType) {

        // partJobId and partJobIds carry the same value, so for id 123 both are "123".
        String tempJobIds = "" + partJobId;
        Map<String,String> map = new HashMap<>(  );
        map.put("partJobId",""+partJobId);
        map.put("partJobIds",tempJobIds);
        HttpClient.create(JobService.class).applyJobAppValidate(map)
                .compose(new DefaultTransformer<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()){
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return code==null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        if (response!=null){
                            // On success the same id, flag and signType go straight on to
                            // confirmDelivery.
                            if (response.getSuccess()){
                                ApplyResponseParam applyResponseParam=response.getData();
                                if (applyResponseParam!=null && applyResponseParam.getRemainingApplyCount()!=-1) {
                                    String hintTxt = String.format(mView.getViewActivity().getResources().getString(R.string.remaining_apply_count), String.valueOf(applyResponseParam.getRemainingApplyCount()));
                                }
                                confirmDelivery(partJobId, isHasIssues, signType);
                            }else{
                                mView.hideProgress();
                                // Code 4064 shows a toast and opens the register-edit route with a
                                // detail entity holding only the job id, the response data as info
                                // and isJumpToSuccessPage set, using signType as the request code.
                                if (response.getCode() == 4064){//未完善 个人资料
                                    ToastUtil2.showShortStr("请先完善基本信息");
                                    ApplyResponseParam param = response.getData();
                                    WorkDetailEntity detail = new WorkDetailEntity();
                                    detail.setPartJobId(partJobId);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("detail", detail);
                                    bundle.putSerializable("info", param);
                                    bundle.putBoolean("isJumpToSuccessPage", true);
                                    RouteNavigator.newInstance("/jobs/register_edit").withBundle(bundle)
                                            .navigation(mView.getViewActivity(), signType);
                                } else {
                                    // Any other unsuccessful code shows the server message.
                                    ToastUtil2.showShortStr(response.getMsg());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void confirmDelivery(final long partJobId, boolean isHasIssues, final int signType) {
        Map<String,String> map = new HashMap<>(  );
        map.put("partJobId",""+partJobId);
        // eventId is added only when every link from the tracker to the start position is present
        // and the event id is not empty.
        if (Tracker.getInstance()!=null && Tracker.getInstance().getBuilder()!=null &&
                Tracker.getInstance().getBuilder().getStartPosition() != null
                && !TextUtils.isEmpty(Tracker.getInstance().getBuilder().getStartPosition().getEventId()))
            map.put("eventId", Tracker.getInstance().getBuilder().getStartPosition().getEventId());
        // As in getApplyValidateState, both partJobId and partJobIds carry the same id.
        map.put("partJobIds",""+partJobId);

        HttpClient.create(JobService.class).jobApply(map)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>(){
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()){
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        // The event is posted for every response that reaches onNext, before the
                        // data is checked.
                        EventBus.getEventBus().post(new ApplySuccessEvent());
                        ApplyResponseEntity applyResponseEntity = response.getData();
                        // A response without data lists no job, so nothing more happens.
                        if (applyResponseEntity == null)
                            return;
                        // The response message is stored as tips on the entity before it goes into
                        // the route extras.
                        applyResponseEntity.setTips(response.getMsg());
                        ChooseDialogInfoEntity dialogInfo = new ChooseDialogInfoEntity();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("applyResponse", applyResponseEntity);
                        // The loop looks for the entry whose id matches the requested one by
                        // comparing their decimal texts, so id 123 matches an entry with id 123; a
                        // null entry stops the search, so entries after it are never checked.
                        if (applyResponseEntity.getPartJobList() != null && applyResponseEntity.getPartJobList().size() > 0) {
                            for (ApplyResponseEntity.PartJobList entity : applyResponseEntity.getPartJobList()) {
                                if (entity == null)
                                    break;
                                if (("" + partJobId).equals(String.valueOf(entity.getPartJobId()))) {
                                    // Only the matching entry is reported and used to fill the
                                    // dialog info with its company logo and name.
                                    SignSuccessActivity.uploadSignSuccessEvent(entity.getPartJobId());
                                    long partJobApplyId = entity.getPartJobApplyId();
                                    //报名成功
                                    dialogInfo.setLogo(entity.getCompanyLogo());
                                    dialogInfo.setDialogName(entity.getCompanyName());
                                    bundle.putSerializable("dialogInfo", dialogInfo);
                                    bundle.putString("companyUuid", "" + entity.getCompanyId());
                                    // The sign-success route opens only when isHasIssues is true,
                                    // with request code 102 and the matched job and apply ids as
                                    // the main ids.
                                    if (isHasIssues) {
                                        RouteNavigator.newInstance("/jobs/sign_success")
                                                .withSerializable("applyResponse", applyResponseEntity)
                                                .withSerializable("dialogInfo", dialogInfo)
                                                .withString("companyUuid", entity.getCompanyId()+"")
                                                .withLong("mainPartJobId", entity.getPartJobId())
                                                .withLong("mainPartJobApplyId", partJobApplyId)
                                                .navigation(mView.getViewActivity(), 102);
                                    }
                                    // onSignSuccess runs for the matched entry whether or not the
                                    // route was opened, and the break stops after the first match.
                                    mView.onSignSuccess(signType);
                                    break;
                                }
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Business errors show only their message, and other errors go to the base
                        // handling.
                        if (e instanceof BusinessException){
                            ToastUtil2.showShortStr(((BusinessException) e).getMsg());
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
}
