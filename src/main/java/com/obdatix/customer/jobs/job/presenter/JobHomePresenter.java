/*
 * Presenter for the job home screen. It requests several content modules in one batched
 * module-list call, hands each module's result to the view, and pages the recommended job list.
 * Job ids from the today pool are kept between calls and sent as existsJobIds with later list
 * requests. loadHomeData must run first: it picks recommendModuleId, and loadMoreJobList reuses
 * that id. Applying for a job takes two steps, getApplyValidateState and then confirmDelivery; the
 * other methods fetch side data and report it back through view callbacks.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obdatix.common.amodularization.entity.GeneralModule;
import com.obdatix.common.amodularization.observer.GroupedDataObserver;
import com.obdatix.common.control.ABTestConfig;
import com.obdatix.common.control.ControlConfig;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.CustomJobResp;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.presenter.CommonPresenter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.service.UserService;
import com.obdatix.common.util.AppLaunchUtil;
import com.obdatix.common.util.CommonUtil;
import com.obdatix.common.util.ListUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.util.entity.TTAdManagerHolder;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.jobs.homepage.bean.HelpCashShareBean;
import com.obdatix.customer.jobs.job.contract.HomeContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.IncentiveNumberResp;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.entity.RecommendCustomJobResp;
import com.obdatix.customer.jobs.job.entity.TodayResp;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.event.ApplySuccessEvent;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity;
import com.obdatix.customer.jobs.job.util.ExpressAdLoader;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.qeventbus.EventBus;
import com.quanovan.qtracker.Tracker;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

/**
 * 首页业务逻辑控制
 *
 */
public class JobHomePresenter extends CommonPresenter<HomeContract.View> implements HomeContract.Presenter {
    /**
     * Starting value of sortOrder, but the constructor's resetState call replaces it with an empty
     * string.
     */
    private static final String zeroValue = "0";
    private static final String showNativeExpressKey = "showNativeExpress";
    private UserService userService;
    private JobService jobService;
    private int pageNum;
    /**
     * Page size for every list request, and the threshold for the last page: a page with fewer
     * than 20 results marks the end of the list.
     */
    private int pageSize = 20;
    /**
     * Module id of the recommended job list. It stays 1011 until loadHomeData reads the AB test,
     * and loadMoreJobList pages whatever id was chosen last.
     */
    private int recommendModuleId = 1011;

    private String lastJobId = "";
    private String sourceType = "";
    private String keyword = "";
    private String sortOrder = zeroValue;

    /**
     * Released by destroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ExpressAdLoader adLoader;

    private int maxRetryCount = 3; // 最大重试次数
    private int retryCount = 0; // 重试计数
    private int retryDelayMillis = 0; // 重试间隔时间

    private List<Long> existingJobIds = new ArrayList<>(); // 流水中活动去重
    private String extraParam;

    /**
     * Builds the ad loader from the view's activity, so the view must already have an activity
     * when the presenter is constructed.
     */
    public JobHomePresenter(HomeContract.View view) {
        super(view);
        adLoader = new ExpressAdLoader(TTAdManagerHolder.get().createAdNative(view.getViewActivity()));
        jobService = HttpClient.create(JobService.class);
        userService = HttpClient.create(UserService.class);
        resetState();
    }


    /**
     * Runs from the constructor, so these values replace the field initialisers. For example,
     * sortOrder ends up as "" rather than "0".
     */
    private void resetState() {
        sourceType = "4";
        pageNum = 1;
        keyword = "";
        sortOrder = "";
    }

    @Override
    public void performHomeInfo() {
        // Returns without doing anything if the view has no activity, because building the page
        // parameters and config checks below all read it.
        if(mView.getViewActivity() == null) return;
        // Always asks for page 1 with pageSize 20, whatever the paging state.
        Map<String,String> param = buildPageParams(1,pageSize);
        if (ControlConfig.isHiddenAd(mView.getViewActivity(), 29)) {
            loadHomeData(param, null);
        } else {
            loadHomeData(param, null);
        }
    }

    /**
     * Sends two independent requests, the batched module list and the perfect-info list. Their
     * callbacks can arrive in either order, and each one calls updateVLayout. The ad list is
     * passed through to showJobList as given.
     */
    private void loadHomeData(Map<String,String> param, List<TTNativeExpressAd> list) {
        // Starts the incentive-count request before the module request, so every home reload also
        // refreshes that data.
        refreshVideoAdCount();
        GeneralModule generalModule = new GeneralModule();
        // Each addModule adds one module id to a single combined request; the response comes back
        // as a SparseArray keyed by those same ids.
        generalModule.addModule(1077L);
        generalModule.addModule(1008L);
        generalModule.addModule(1078L);
        Map<String,String> todayJobParam = new HashMap<>(); // 今日活动流水
        // The today module's pool type comes from ControlConfig and is turned into a string by
        // concatenation.
        todayJobParam.put("poolType", "" + ControlConfig.getTodayActivityType(mView.getViewActivity()));
        generalModule.addModule(1003L, todayJobParam);
        // 流水活动去重
        appendExistingJobIds(param);
        // The AB test decides which recommend module is requested, and recommendModuleId records
        // it so onResult and later pages read the same key.
        if ("1088".equals(ABTestConfig.getRecommedJobABTest(mView.getViewActivity()))) {
            generalModule.addModule(1088L, param);
            recommendModuleId = 1088;
        } else {
            generalModule.addModule(1011L, param);
            recommendModuleId = 1011;
        }
        // bindToLifecycle ties the stream to the view's lifecycle, so the callbacks below are tied
        // to the view's lifecycle rather than to this presenter.
        wrapRequest(jobService.getModuleList(generalModule.getModuleJsonData()))
                .compose(mView.bindToLifecycle())
                .subscribe(new GroupedDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse> res) {
                        // Must come before the refill below. Otherwise ids from an earlier load
                        // would stay in the list alongside the new ones.
                        existingJobIds.clear(); // 去重一定要先清理
                        mView.showHead((List) getRespCast(res.get(1077)));
                        mView.showRes((List) getRespCast(res.get(1078)));
                        mView.showNewRes((List) getRespCast(res.get(1008)));
                        TodayResp resp = (TodayResp) getRespCast(res.get(1003));
                        mView.showTodayJob(resp);
                        // Only the business ids of today-pool resources are kept. They take effect
                        // on the next list request, because the params for this request were built
                        // before the response arrived.
                        if (resp != null && !ListUtil.isEmpty(resp.resources)) {
                            for (JumpEntity jumpEntity : resp.resources) {
                                existingJobIds.add(jumpEntity.businessId);
                            }
                        }
                        // Reads the list under whichever recommend module id was chosen above. If
                        // the list entity or its results are null, the job list is left untouched.
                        WorkListEntity workListEntity = (WorkListEntity) getRespCast(res.get(recommendModuleId));
                        if (workListEntity != null) {
                            List<WorkEntity> result = workListEntity.getResults();
                            if (result != null) {
                                // With 15 results and pageSize 20, the third argument is true and
                                // the list is treated as complete; with exactly 20 it is false and
                                // more pages may be loaded.
                                if (result.size() > 0) {
                                    mView.showJobList(workListEntity.getResults(), list, result.size() < pageSize);
                                } else { //当判断返回的数据列表为空的时候回调显示空页面的方法
                                    mView.showEmptyJobList();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.refreshComplete();
                        mView.showEmpty();
                        ToastUtil2.showCustomizeToast(mView.getViewActivity(), "刷新失败");

                        if (e instanceof BadNetException) {
                            if (400 == ((BadNetException) e).getCode()) {
                                AppLaunchUtil.warningApiSignFailed();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mView.refreshComplete();
                        mView.updateVLayout();
                    }
                });

        // 完善信息
        wrapRequest(jobService.getPerfectList(new HashMap<>()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<List<JumpEntity>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<List<JumpEntity>> response) {
                        // The view receives the data even when it is null; only a null response is
                        // skipped.
                        if (response != null) {
                            mView.showPerfectRes(response.getData());
                            mView.updateVLayout();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void performRecommendJob() {
        // Fetches recommendations only when control config 9 is not hidden and the SP flag says
        // they have not been shown yet.
        if(!ControlConfig.isHidden(mView.getViewActivity(),9)){ // 是否开启推荐职位
            if(!SPUtil.isRecommendJobShowed(mView.getViewActivity())){
                Map<String, String> params = new HashMap<>();
                // The profession comes from the locally saved custom job info and is sent as a
                // string.
                params.put("profession", SPUtil.getCustomJobInfo(mView.getViewActivity()).getProfession() + "");
                params.put("lableNewFlag", String.valueOf(true));
                wrapRequest(jobService.getRecommendCustomJobs(params))
                        .subscribe(new BaseObserver<BaseResponse<RecommendCustomJobResp>>(mView.getViewActivity()) {
                            @Override
                            public void onNext(BaseResponse<RecommendCustomJobResp> response) {
                                if(response != null && response.getData() != null){
                                    mView.showRecommendJob(response.getData());
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }

    }

    @Override
    public void performUpdateCustomJobInfo(CustomJobResp job) {
        // Incomplete or null job info skips the upload and goes straight to the recommendation
        // request.
        if(job != null && job.isComplete()){
            Map<String, String> params = new HashMap<>();
            params.put("sex", job.getSex() + "");
            params.put("birthday", job.getBirthday());
            params.put("profession", job.getProfession() + "");
            wrapRequest(userService.updateCustomJobInfo(params)).subscribe(new BaseObserver<BaseResponse>(mView.getViewActivity()) {
                        @Override
                        public void onNext(BaseResponse response) {

                        }

                        @Override
                        public void onComplete() {
                            // Placed in onComplete, so recommendations are requested only after
                            // the profile upload stream has finished.
                            performRecommendJob();
                        }
                    }
            );
        }else{
            performRecommendJob();
        }
    }


    @Override
    public void performTaoCMD() {
        // A non-empty string returned by the server is copied straight to the clipboard; an empty
        // one is ignored.
        wrapRequest(jobService.getTaoCMD(new HashMap<>()))
                .subscribe(new BaseObserver<BaseResponse<String>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<String> response) {
                        if(response != null && !StringUtil.isEmpty(response.getData())){
                            CommonUtil.clipboardCopyText(mView.getViewActivity(), response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 首页小人Gif弹窗活动
     */
    @Override
    public void getActivityPopStatus() {
        // Requests only module 1089, the popup activity data.
        GeneralModule generalModule = new GeneralModule();
        generalModule.addModule(1089L);
        wrapRequest(jobService.getModuleList(generalModule.getModuleJsonData()))
                .compose(mView.bindToLifecycle())
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
                        // Each upstream error produces either a delayed item, which resubscribes,
                        // or an error, which ends retrying. retryCount is a field that is not
                        // reset here, so the three retries are counted across every call of this
                        // method on the same presenter.
                        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                if (retryCount < maxRetryCount) {
                                    retryCount++;
                                    // The delay grows with each attempt: retry 1 waits 2000 ms,
                                    // retry 2 waits 3000 ms, and retry 3 waits 4000 ms.
                                    retryDelayMillis = (retryCount * 1000) + 1000;

                                    return Observable.just(1).delay(retryDelayMillis, TimeUnit.MILLISECONDS);
                                } else {
                                    // After the third retry the stream errors out, and the empty
                                    // onError below swallows it silently.
                                    return Observable.error(new Throwable("重试次数已超过设置次数 = " + retryCount + "，即 不再重试"));
                                }
                            }
                        });
                    }
                })
                .subscribe(new GroupedDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse> res) {
                        mView.showActivityPop((List) getRespCast(res.get(1089)));
                    }

                    @Override
                    public void onError(Throwable e) {}
                });
    }

    /**
     * 职位报名前置校验
     */
    @Override
    public void getApplyValidateState(long partJobId, boolean isShowJobSuccess, int position) {
        // The same id is sent both as partJobId and as the single-entry partJobIds list.
        String pid = partJobId + "";
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId + "");
        params.put("partJobIds", pid);
        jobService.applyJobAppValidate(params)
                .compose(new DefaultTransformer<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer errorCode, String errorMsg, Boolean success) {
                        // Only a missing error code counts as an error, so failure responses with
                        // a code still reach onNext, where the success flag and code are checked.
                        return errorCode == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(subscription -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {

                        // On success the progress indicator stays visible and confirmDelivery
                        // continues the flow; that request's onComplete hides it.
                        if (response != null) {
                            if (response.getSuccess()) {
                                ApplyResponseParam applyResponseParam = response.getData();

                                if (applyResponseParam != null && applyResponseParam.getRemainingApplyCount() != -1) {
                                    String.format(mView.getViewActivity().getResources().getString(R.string.remaining_apply_count), String.valueOf(applyResponseParam.getRemainingApplyCount()));
                                }

                                confirmDelivery(partJobId, isShowJobSuccess, position);
                            } else {
                                // Any failure response hides the progress first. Code 4064 then
                                // opens the register edit page; other codes just show the server
                                // message.
                                mView.hideProgress();
                                //补全信息
                                if (response.getCode() == 4064) {
                                    ToastUtil2.showShortStr("请先完善基本信息");
                                    // The validation payload and a detail entity holding only the
                                    // job id are bundled for the edit page. isJumpToSuccessPage is
                                    // set to true, and the row position is passed on to
                                    // navigation.
                                    ApplyResponseParam applyResponseParam = response.getData();
                                    WorkDetailEntity workDetailEntity = new WorkDetailEntity();
                                    workDetailEntity.setPartJobId(partJobId);
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("detail", workDetailEntity);
                                    bundle.putSerializable("info", applyResponseParam);
                                    bundle.putBoolean("isJumpToSuccessPage", true);
                                    RouteNavigator.newInstance("/jobs/register_edit").withBundle(bundle).navigation(mView.getViewActivity(), position);
                                } else {
                                    ToastUtil2.showShortStr(response.getMsg());
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Progress is also hidden after the superclass's error handling, so a
                        // failed validation does not leave the spinner running.
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }


    @Override
    public void confirmDelivery(long partJobId, boolean isShowJobSuccess, int position) {
        String pid = partJobId + "";
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", pid);
        // eventId is added only when every link of the tracker chain exists and the start
        // position's event id is non-empty; otherwise the key is left out.
        if (Tracker.getInstance() != null && Tracker.getInstance().getBuilder() != null && Tracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(Tracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            params.put("eventId", Tracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        params.put("partJobIds", pid);

        // Unlike wrapRequest, the lifecycle binding is applied before DefaultTransformer here.
        jobService.jobApply(params)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable subscription) throws Exception {
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> baseResponse) {
                        // Posted before the data is checked, so listeners are told about the
                        // application even when the response has no data.
                        EventBus.getEventBus().post(new ApplySuccessEvent());
                        ApplyResponseEntity applyResponse = baseResponse.getData();
                        // With no data there is nothing to route, so neither the success page nor
                        // onSignSuccess runs.
                        if (applyResponse == null) {
                            return;
                        }
                        applyResponse.setTips(baseResponse.getMsg());
                        ChooseDialogInfoEntity chooseDialogInfoEntity = new ChooseDialogInfoEntity();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("applyResponse", applyResponse);
                        if (applyResponse.getPartJobList() != null && applyResponse.getPartJobList().size() > 0) {
                            for (ApplyResponseEntity.PartJobList partJob : applyResponse.getPartJobList()) {
                                // A null entry ends the whole callback, so entries after it are
                                // never examined.
                                if (partJob == null) {
                                    return;
                                }
                                // Ids are compared as strings, so the long partJobId 123 matches
                                // an entry whose getPartJobId gives 123.
                                if ((partJobId + "").equals(String.valueOf(partJob.getPartJobId()))) {
                                    SignSuccessActivity.uploadSignSuccessEvent(partJob.getPartJobId());
                                    long mainPartJobApplyId = partJob.getPartJobApplyId();
                                    chooseDialogInfoEntity.setLogo(partJob.getCompanyLogo());
                                    chooseDialogInfoEntity.setDialogName(partJob.getCompanyName());
                                    bundle.putSerializable("dialogInfo", chooseDialogInfoEntity);
                                    bundle.putString("companyUuid", partJob.getCompanyId() + "");
                                    if (isShowJobSuccess) {
                                        // Opens the sign success page with request code 102,
                                        // carrying the company logo and name, the company id and
                                        // the main job and apply ids of the matched entry.
                                        RouteNavigator.newInstance("/jobs/sign_success")
                                                .withSerializable("applyResponse", applyResponse)
                                                .withSerializable("dialogInfo", chooseDialogInfoEntity)
                                                .withString("companyUuid", partJob.getCompanyId() + "")
                                                .withLong("mainPartJobId", partJob.getPartJobId())
                                                .withLong("mainPartJobApplyId", mainPartJobApplyId).navigation(mView.getViewActivity(), 102);
                                    }
                                    // Called for the first matching entry, whether or not the
                                    // success page was opened; the break stops the scan there.
                                    mView.onSignSuccess(position);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a BusinessException gets a toast with its message; other errors
                        // show nothing.
                        if (e instanceof BusinessException) {
                            ToastUtil2.showShortStr(((BusinessException) e).getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Hides the progress that was started by getApplyValidateState.
                        mView.hideProgress();
                    }
                });
    }

    /**
     * 获取待完善详情
     */
    @Override
    public void fetchPerfectDetail(long partJobId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", partJobId + "");
        // Goes through transformRequest and loadingDialog from the parent presenter instead of
        // wrapRequest. The popup is shown only when data is present.
        transformRequest(jobService.getPerfectJobDetail(params)).compose(loadingDialog())
                .subscribe(new ToastObserver<BaseResponse<PerfectJobDetailResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<PerfectJobDetailResp> baseResponse) {
                        if(baseResponse.getData() != null){
                            mView.showPerfectDetailPop(baseResponse.getData());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void helpCommit(String redParticipate) {
        Map<String, String> param = new HashMap<>();
        param.put("redParticipate", redParticipate);
        // The view is told only when the response reports success; a failed response gives it no
        // callback.
        transformRequest(jobService.helpCashCommit(param)).compose(loadingDialog())
                .subscribe(new BaseObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse != null && baseResponse.getSuccess()) {
                            mView.helpCommitSuccess();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getHelpCashShareData(String redParticipate) {
        Map<String, String> param = new HashMap<>();
        param.put("redParticipate", redParticipate);
        // The help-cash dialog opens only when the share data is non-null.
        transformRequest(jobService.getHelpCashShareData(param))
                .subscribe(new BaseObserver<BaseResponse<HelpCashShareBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<HelpCashShareBean> response) {
                        if (response.getData() != null){
                            mView.showHelpCashDialog(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    public void loadMoreJobList(int nextPage) {
        // The batch holds only the recommend module, with page params for nextPage and the
        // de-duplication ids gathered by the last home load.
        GeneralModule generalModule = new GeneralModule();
        Map<String,String> param = buildPageParams(nextPage,pageSize);
        appendExistingJobIds(param);
        // Uses the id chosen by the last loadHomeData, so paging stays on the same recommend
        // module.
        generalModule.addModule(recommendModuleId, param);
        wrapRequest(jobService.getModuleList(generalModule.getModuleJsonData()))
                .compose(mView.bindToLifecycle())
                .subscribe(new GroupedDataObserver<HomePageModleEntry>(mView.getViewActivity()) {
                    @Override
                    public void onResult(SparseArray<BaseResponse> res) {
                        // A null list entity calls no view method at all, unlike a null or short
                        // results list, which ends paging.
                        WorkListEntity workListEntity = (WorkListEntity) getRespCast(res.get(recommendModuleId));
                        if (workListEntity != null) {
                            List<WorkEntity> list = workListEntity.getResults();
                            // A null result list ends the list, as an empty page does.
                            mView.showMoreJobList(list == null ? new ArrayList<>() : list, list == null || list.size() < pageSize);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // Any failure reports an empty page with the end flag set to true, so the
                        // view stops asking for more pages.
                        super.onError(e);
                        e.printStackTrace();
                        // 当返回的数据有问题或者获取数据失败时，都回调发送该请求失败
                        mView.showMoreJobList(new ArrayList<>(), true);
                    }
                });
    }

    @Override
    public void refreshVideoAdCount() {
        // Called at the start of every loadHomeData and may also be called directly. updateVLayout
        // runs after the data is shown.
        wrapRequest(jobService.getIncentiveNumber(new HashMap<>()))
                .compose(mView.bindToLifecycle())
                .subscribe(new BaseObserver<BaseResponse<IncentiveNumberResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<IncentiveNumberResp> response) {
                        mView.showQuickEarnMoney(response.getData());
                        mView.updateVLayout();
                    }
                });
    }

    public void loadAd() {

    }

    public void destroy() {
        // Disposal happens only once; a disposed CompositeDisposable also disposes anything added
        // to it later.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * 现金补贴
     */
    @Override
    public void getCashSubsidyInfo() {
        HashMap<String, String> params = new HashMap<>();
        wrapRequest(jobService.getCashSubsidyInfo(params))
                .subscribe(new BaseObserver<BaseResponse<CashSubsidyInfoEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CashSubsidyInfoEntity> response) {
                        // Success needs a live activity, a non-null response and a true success
                        // flag; any other case reports failure to the view.
                        if (mView.getViewActivity() != null && response != null && response.getSuccess()) {
                            mView.onGetCashSubsidyInfoSuccess(response.getData());
                        } else if (mView != null) {
                            mView.onGetCashSubsidyInfoFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (mView != null) {
                            mView.onGetCashSubsidyInfoFailed();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 将已展示的活动职位ID以逗号拼接，作为existsJobIds参数用于去重
     */
    private void appendExistingJobIds(Map<String, String> params) {
        // Does nothing when no ids are stored, so the existsJobIds key is left out of the params
        // entirely.
        if (existingJobIds != null && existingJobIds.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (Long item : existingJobIds) {
                if (item != null) {
                    // Null ids are skipped. For example, [12, null, 34] builds "12,34,", and the
                    // step below trims the trailing comma.
                    stringBuilder.append(item.toString() + ",");
                }
            }

            // If every stored id is null, the builder stays empty and existsJobIds is sent as an
            // empty string.
            if (stringBuilder.length() > 0) {
                // 去掉最后一个","
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            params.put("existsJobIds", stringBuilder.toString());
        }
    }

    @NotNull
    private Map<String, String> buildPageParams(int page, int pageSize) {
        // For page 2 this gives pageNum "2" and pageSize "20", plus the saved city id as
        // actualTownId.
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", page + "");
        param.put("pageSize", pageSize + "");
        param.put("actualTownId", SPUtil.getLocationCityId(mView.getViewActivity()) + "");
        return param;
    }

    protected <R> Observable<R> wrapRequest(Observable<Response<R>> observable) {
        // Turns a stream of Retrofit Response<R> into a stream of R through DefaultTransformer,
        // bound to the view's activity.
        return observable.compose(new DefaultTransformer<>(mView.getViewActivity()));
    }
}
