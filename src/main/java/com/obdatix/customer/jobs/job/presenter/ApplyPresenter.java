/*
 * Drives a job detail screen: it toggles a job's favorite state, runs a two-step apply (a
 * validation request, then the apply request if validation succeeds), loads recommended jobs and
 * multi-job items, and shows then hides a notice bubble on timers. Each request goes through
 * HttpClient's JobService, is bound to the view's lifecycle and reports back through mView
 * callbacks such as showProgress, setDialogEnabled and onSignSuccess. The apply flow comes in two
 * forms: the SparseArray overloads handle a main job plus recommended jobs described by a
 * WorkDetailEntity, and the long overloads handle a single job id. setBundle must run before an
 * apply for the tracking fields applySourceType, applyTypeId and algorithmStrategyId to hold
 * caller values. destroy cancels the two timer handles that noticeTimer and createHideTimer store.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.BroadcastUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.WorkDetailContract2;
import com.obdatix.customer.jobs.job.entity.ApplyRequestEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.customer.jobs.job.entity.RecommendWorkEntity;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.event.ApplySuccessEvent;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.quanovan.qeventbus.EventBus;
import com.quanovan.qtracker.Tracker;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

/**
 * Presenter for a view of type T; every method takes its context, lifecycle binding and UI
 * callbacks from mView, so each call needs that view.
 */
public class ApplyPresenter<T extends WorkDetailContract2.View> extends AbsPresenter<T> implements WorkDetailContract2.Presenter {

    public ApplyPresenter(T view) {
        super(view);
    }

    @Override
    public void jobFlashFocus() {
        // An empty parameter map is sent; the response arrives on the main thread, but onNext and
        // onComplete ignore it, so the request itself is the call's only effect.
        Map<String, String> map = new HashMap<>();
        HttpClient.create(JobService.class)
                .jobFlashFocus(map)
                .compose(mView.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Response<BaseResponse<Object>>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(Response<BaseResponse<Object>> objectResponse) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void collect(WorkDetailEntity detail, long partJobId) {
        Context context = mView.getViewActivity();
        // A logged-out user gets a login prompt and is routed to the login page, and no favorite
        // request is sent.
        if (LoginUtil.isLogout(context)) {
            mView.showToast(context.getString(R.string.should_login));
            RouteNavigator.newInstance("/login/login").navigation(context);
        } else {
            // detail.isHasFavorite() picks the direction of the toggle: delete by the stored
            // favorite record id, or add by job id.
            if (detail.isHasFavorite()) {
                Map map = new HashMap<>();
                // The delete key is the favorite record's id, not the job id; a successful add
                // below stores it on detail.
                map.put("partJobFavoriteId", String.valueOf(detail.getPartJobFavoriteId()));
                HttpClient.create(JobService.class)
                        .favoriteDelete(map)
                        .compose(new DefaultTransformer<>(mView.getViewActivity()))
                        .compose(mView.bindToLifecycle())
                        .doOnSubscribe((subscription) -> {
                            mView.showProgress();
                        })
                        .subscribe(new ToastObserver<BaseResponse>(context) {
                            @Override
                            public void onNext(BaseResponse baseResponse) {
                                // State changes only for a non-null response with success set;
                                // otherwise the view and detail keep their current favorite flag.
                                if (baseResponse != null && baseResponse.getSuccess()) {
                                    ToastUtil2.showCustomizeToast(context, baseResponse.getMsg());
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("refreshNum", true);
                                    BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                                    // The view and the entity are updated together, which keeps
                                    // detail.isHasFavorite in step with the icon, so the next
                                    // collect call takes the other branch.
                                    mView.setCollection(false);
                                    detail.setHasFavorite(false);
                                }
                            }

                            @Override
                            public void onComplete() {
                                mView.hideProgress();
                            }
                        });

            } else {
                // The statistics event is recorded for the add action only and before the request
                // is sent, so it is recorded even when the add then fails.
                StatisticsUtil.simpleStatisticsPartJobIdAction(context, "C0070001", partJobId);
                Map map = new HashMap<>();
                // The favorite is typed PART_JOB and keyed by the job id passed in as businessId.
                map.put("type", "PART_JOB");
                map.put("businessId", String.valueOf(partJobId));
                HttpClient.create(JobService.class)
                        .favoriteAdd(map)
                        .compose(new DefaultTransformer<>(mView.getViewActivity()))
                        .compose(mView.bindToLifecycle())
                        .doOnSubscribe((subscription) -> {
                            mView.showProgress();
                        })
                        .subscribe(new ToastObserver<BaseResponse<String>>(context) {
                            @Override
                            public void onNext(BaseResponse<String> baseResponse) {
                                if (baseResponse != null && baseResponse.getSuccess()) {
                                    ToastUtil2.showCustomizeToast(context, baseResponse.getMsg());
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("refreshNum", true);
                                    BroadcastUtil.sendBroad(context, "UPDATE_ME_FRAGMENT_DATA", bundle);
                                    // The returned data is the new favorite id. Integer.parseInt
                                    // needs a decimal integer string and otherwise throws
                                    // NumberFormatException before the flags below are set.
                                    detail.setPartJobFavoriteId(Integer.parseInt(baseResponse.getData()));
                                    mView.setCollection(true);
                                    detail.setHasFavorite(true);
                                }
                            }

                            @Override
                            public void onComplete() {
                                mView.hideProgress();
                            }
                        });
            }
        }
    }

    /**
     * Validates an apply for a main job plus recommended jobs, then either continues to
     * confirmDelivery or handles the failure code. jobList maps keys to job id values, and
     * jobCheckListMap maps a recommended job id to whether it is checked.
     */
    @Override
    public void getApplyValidateState(SparseArray jobList, Map<String, Boolean> jobCheckListMap, final WorkDetailEntity detail, final ApplyRequestEntity request, final boolean jumpToSuccessPage) {

        //申请的第一个标的ID
        String mainPartJobId = "";
        // Values are joined in ascending key order, each followed by a comma, and keys with a null
        // value are skipped: keys 0 and 1 holding 11 and 22 give "11,22,".
        StringBuffer allPartJobId = new StringBuffer();
        if (jobList != null && jobList.size() > 0) {
            // get(0) reads the value stored under key 0, not the first position, so the main job
            // is expected at key 0.
            mainPartJobId = String.valueOf(jobList.get(0));
            for (int i = 0; i < jobList.size(); i++) {
                int key = jobList.keyAt(i);
                if (jobList.get(key) != null) {
                    allPartJobId.append(jobList.get(key) + ",");
                }
            }
        }
        // partJobIds is the joined ids, or "" when jobList is null or empty.
        String partJobIds = allPartJobId.toString();
        //被选中的标的ID
        StringBuilder applyRecommendPartJobIds = new StringBuilder();
        //被取消的标的ID
        StringBuilder cancelRecommendPartJobIds = new StringBuilder();
        // Splits the map into checked and unchecked ids, each with a trailing comma; the map's own
        // iteration order decides the order of ids in each string.
        if (jobCheckListMap != null && !jobCheckListMap.isEmpty()) {
            Set set = jobCheckListMap.keySet();
            for (Iterator iter = set.iterator(); iter.hasNext(); ) {
                String s = (String) iter.next();
                // The Boolean is unboxed, so each key needs a non-null value here.
                if (jobCheckListMap.get(s)) {
                    applyRecommendPartJobIds.append(s + ",");
                } else {
                    cancelRecommendPartJobIds.append(s + ",");
                }
            }
        }

        Map params = new HashMap<>();
        // Validation receives only the main id and the joined list; the checked and unchecked
        // recommendation ids are kept for confirmDelivery.
        params.put("partJobId", mainPartJobId);
        params.put("partJobIds", partJobIds);

        HttpClient.create(JobService.class).applyJobAppValidate(params)
                .compose(new DefaultTransformer<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return code == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(subscription -> {
                    // Progress shown here is hidden in onError, in onComplete or in the failure
                    // branch.
                    mView.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        // A null response is ignored; onComplete still hides progress.
                        if (response == null) {
                            return;
                        }
                        if (response.getSuccess()) {
                            ApplyResponseParam param = response.getData();
                            if (param != null && param.getRemainingApplyCount() != -1) {
                                String format = mView.getViewActivity().getResources().getString(R.string.remaining_apply_count);
                                String count = String.valueOf(param.getRemainingApplyCount());
                                String infoStr = String.format(format, count);
                            }
                            // On success the apply request follows at once with the same job list,
                            // id strings, detail, request and jump flag.
                            confirmDelivery(jobList, applyRecommendPartJobIds.toString(), cancelRecommendPartJobIds.toString(), detail, request, jumpToSuccessPage);

                        } else {
                            // Codes 4015 and 4009, and every code other than 4064, pass the server
                            // message to setDialogEnabled with false; only 4064 takes a different
                            // path.
                            mView.hideProgress();
                            if (response.getCode() == 4015) {
                                mView.setDialogEnabled(response.getMsg(), false);
                            } else if (response.getCode() == 4064) {
                                // For 4064 the dialog is dismissed and the user is routed to
                                // /jobs/register_edit with request code 100; the toast is skipped
                                // when jumpToSuccessPage is set.
                                mView.setDialogDismiss();
                                if (!jumpToSuccessPage) {
                                    ToastUtil2.showShortStr("请先完善基本信息");
                                }
                                ApplyResponseParam param = response.getData();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("info", param);
                                bundle.putSerializable("detail", detail);
                                bundle.putSparseParcelableArray("jobList", jobList);
                                bundle.putString("chooseJobIds", applyRecommendPartJobIds.toString());
                                bundle.putString("unChooseJobIds", cancelRecommendPartJobIds.toString());
                                bundle.putBoolean("isJumpToSuccessPage", jumpToSuccessPage);
                                // algorithmStrategyId comes from setBundle and is null if
                                // setBundle never ran.
                                bundle.putString("algorithmStrategyId", algorithmStrategyId);
                                RouteNavigator.newInstance("/jobs/register_edit").withBundle(bundle).navigation(mView.getViewActivity(), 100);
                            } else if (response.getCode() == 4009) {
                                mView.setDialogEnabled(response.getMsg(), false);
                            } else {
                                mView.setDialogEnabled(response.getMsg(), false);
                            }


                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the ToastObserver handling in super.onError, progress is hidden as
                        // well.
                        mView.hideProgress();
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });

    }


    /**
     * Sends the apply for the main job plus recommended jobs and, on success, reports sign-success
     * events and optionally opens the success page. detail must be non-null, and once data arrives
     * so must detail.getCompany().
     */
    @Override
    public void confirmDelivery(SparseArray jobList, String applyRecommendPartJobIds, String cancelRecommendPartJobIds, final WorkDetailEntity detail, ApplyRequestEntity request, final boolean jumpToSuccessPage) {
        // Rebuilds the id list from jobList instead of taking it as an argument, using the same
        // key order and trailing-comma format as getApplyValidateState.
        StringBuffer allPartJobId = new StringBuffer();
        if (jobList != null && jobList.size() > 0) {
            for (int i = 0; i < jobList.size(); i++) {
                int key = jobList.keyAt(i);
                if (jobList.get(key) != null) {
                    allPartJobId.append(jobList.get(key) + ",");
                }
            }
        }
        String partJobIds = allPartJobId.toString();

        Map<String, String> map = new HashMap<>();
        map.put("activityId", String.valueOf(detail.getActivityId()));
        map.put("partJobId", String.valueOf(detail.getPartJobId()));
        map.put("applyRecommendPartJobIds", applyRecommendPartJobIds);
        map.put("cancelRecommendPartJobIds", cancelRecommendPartJobIds);
        // Without setBundle these are "OTHER" and "0".
        map.put("applySourceType", applySourceType);
        map.put("applyTypeId", String.valueOf(applyTypeId));
        // A non-null request adds its name, sex, birthday and school fields with modifyUserInfo
        // "true"; a null request sends modifyUserInfo "false" and no profile fields.
        if (request != null) {
            map.put("modifyUserInfo", String.valueOf(true));
            map.put("name", request.getName());
            map.put("userSex", request.getSex());
            map.put("birthday", request.getBirthday());
            map.put("schoolName", request.getSchoolName());
            map.put("schoolId", request.getSchoolId());
        } else {
            map.put("modifyUserInfo", String.valueOf(false));
        }
        // eventId is sent only when the tracker, its builder and its start position all exist and
        // the event id is non-empty; otherwise the key is left out.
        if (Tracker.getInstance() != null && Tracker.getInstance().getBuilder() != null
                && Tracker.getInstance().getBuilder().getStartPosition() != null
                && !TextUtils.isEmpty(Tracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            map.put("eventId", Tracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        map.put("partJobIds", partJobIds);

        HttpClient.create(JobService.class)
                .jobApply(map)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        // ApplySuccessEvent is posted before the data check, so subscribers are
                        // told of the apply even when no data came back.
                        EventBus.getEventBus().post(new ApplySuccessEvent());
                        // Without data nothing more happens, as with a null entry below.
                        ApplyResponseEntity info = response.getData();
                        if (info == null) {
                            return;
                        }
                        // The tips shown later come from the entity's prompt field.
                        info.setTips(info.getPrompt());
                        ChooseDialogInfoEntity dialogInfo = new ChooseDialogInfoEntity();
                        dialogInfo.setLogo(detail.getCompany().getLogo());
                        dialogInfo.setDialogName(detail.getCompany().getName());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("applyResponse", info);
                        bundle.putSerializable("dialogInfo", dialogInfo);
                        bundle.putString("companyUuid", detail.getCompany().getCompanyUuid());
                        // Stays 0 unless an entry matches the main job at key 0.
                        long mainPartJobApplyId = 0l;
                        if (info.getPartJobList() != null && info.getPartJobList().size() > 0) {
                            for (ApplyResponseEntity.PartJobList partJobList : info.getPartJobList()) {
                                // A null jobList or a null entry returns from onNext at once,
                                // which skips setDialogDismiss, navigation and onSignSuccess.
                                if (jobList == null || partJobList == null) {
                                    return;
                                }
                                // The values at keys 0, 1 and 2 are compared by equals with the
                                // entry's job id as a string. Key 0 reports with detail's id and
                                // records the apply id, and keys 1 and 2 report with their
                                // position. With jobList {0:"11", 1:"22"} and entries 11 and 22,
                                // 11 is reported as main, 22 at position 1, and mainPartJobApplyId
                                // comes from entry 11.
                                if (jobList.get(0) != null && jobList.get(0).equals(String.valueOf(partJobList.getPartJobId()))) {
                                    SignSuccessActivity.uploadSignSuccessEvent(algorithmStrategyId, detail.getPartJobId());
                                    mainPartJobApplyId = partJobList.getPartJobApplyId();
                                }
                                if (jobList.get(1) != null && jobList.get(1).equals(String.valueOf(partJobList.getPartJobId()))) {
                                    SignSuccessActivity.uploadSignSuccessEvent(algorithmStrategyId, partJobList.getPartJobId(), 1);
                                }
                                if (jobList.get(2) != null && jobList.get(2).equals(String.valueOf(partJobList.getPartJobId()))) {
                                    SignSuccessActivity.uploadSignSuccessEvent(algorithmStrategyId, partJobList.getPartJobId(), 2);
                                }
                            }
                        }
                        // The dialog is dismissed only after the loop has run through every entry.
                        mView.setDialogDismiss();
                        // The success page opens with request code 102, and onSignSuccess then
                        // runs in both cases, receiving the jump flag.
                        if (jumpToSuccessPage) {
                            RouteNavigator.newInstance("/jobs/sign_success")
                                    .withSerializable("applyResponse", info)
                                    .withSerializable("dialogInfo", dialogInfo)
                                    .withString("companyUuid", detail.getCompany().getCompanyUuid())
                                    .withLong("mainPartJobId", detail.getPartJobId())
                                    .withLong("mainPartJobApplyId", mainPartJobApplyId)
                                    .withInt("jobLineType",detail.getJobLineType())
                                    .navigation(mView.getViewActivity(), 102);
                        }
                        mView.onSignSuccess(jumpToSuccessPage);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Business errors are shown in the dialog; others go to super.onError,
                        // ToastObserver's own handling.
                        if (e instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) e;
                            mView.setDialogEnabled(businessException.getMsg(), false);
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

    /**
     * Loads jobs related to partJobId with lableNewFlag set to true.
     */
    @Override
    public void getRecommendJob(String partJobId) {
        Map<String, String> params = new HashMap();
        params.put("partJobId", partJobId);
        params.put("lableNewFlag", String.valueOf(true));
        HttpClient.create(JobService.class).getRecommendJob(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .filter(new Predicate<BaseResponse<List<RecommendWorkEntity>>>() {
                    @Override
                    public boolean test(BaseResponse<List<RecommendWorkEntity>> baseResponse) throws Exception {
                        return baseResponse != null && baseResponse.getData() != null && baseResponse.getData().size() > 0;
                    }
                })
                .map(new Function<BaseResponse<List<RecommendWorkEntity>>, List<RecommendWorkEntity>>() {
                    @Override
                    public List<RecommendWorkEntity> apply(BaseResponse<List<RecommendWorkEntity>> listBaseResponse) throws Exception {
                        return listBaseResponse.getData();
                    }
                })
                .subscribe(new ToastObserver<List<RecommendWorkEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(List<RecommendWorkEntity> data) {
                        mView.showRecommendJob(data);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Cancels both notice timers; a handle is null if its timer never started.
     */
    @Override
    public void destroy() {
        if (noticeShowDisposable != null) {
            noticeShowDisposable.dispose();
        }
        if (noticeHideDisposable != null) {
            noticeHideDisposable.dispose();
        }
    }


    @Override
    public void task() {

    }

    /**
     * 定时显示打招呼提示
     */
    private static final int NOTICE_SHOW_DELAY_MS = 5000;
    /**
     * Handle for the pending show delay, stored in onSubscribe so destroy can cancel it; each
     * noticeTimer call replaces it.
     */
    private Disposable noticeShowDisposable;

    /**
     * 定时隐藏气泡提示
     */
    private static final int NOTICE_HIDE_DELAY_MS = 3000;
    /**
     * Handle for the pending hide delay, replaced each time the show step fires.
     */
    private Disposable noticeHideDisposable;


    /**
     * Shows the notice after NOTICE_SHOW_DELAY_MS and hides it NOTICE_HIDE_DELAY_MS later, so with
     * 5000 and 3000 the bubble hides about 8 seconds after the call.
     */
    @SuppressLint("CheckResult")
    @Override
    public void noticeTimer() {


        Observable.just("")
                .map(str -> {
                    // The delay is a blocking sleep on an io thread, so the main thread is not
                    // held; results are observed on the main thread for the view calls.
                    Thread.sleep(NOTICE_SHOW_DELAY_MS);
                    return str;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        noticeShowDisposable = d;
                    }

                    @Override
                    public void onNext(String info) {
                        mView.showNotice();
                        // The hide timer starts only after the notice is shown, which puts the two
                        // delays in sequence.
                        createHideTimer();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Uses the same pattern as noticeTimer with the hide delay; errors and completion are ignored.
     */
    private void createHideTimer() {

        Observable.just("")
                .map(str -> {
                    Thread.sleep(NOTICE_HIDE_DELAY_MS);
                    return str;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mView.bindToLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        noticeHideDisposable = d;
                    }

                    @Override
                    public void onNext(String info) {
                        mView.hideNoticePop();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 埋点所需数据
     */
    private String applySourceType = "OTHER";
    /**
     * Sent as "0" when setBundle has not run.
     */
    private int applyTypeId = 0;
    /**
     * Null until setBundle runs; passed to sign-success events and to the register_edit bundle.
     */
    private String algorithmStrategyId;

    @Override
    public void setBundle(Bundle bundle) {
        // The "OTHER" default applies when the key is absent, applyTypeId falls back to 0 and
        // algorithmStrategyId to null; bundle itself must be non-null.
        applySourceType = bundle.getString("applySourceType", "OTHER");
        applyTypeId = bundle.getInt("applyTypeId");
        algorithmStrategyId = bundle.getString("algorithmStrategyId");
    }

    /**
     * Loads the job's multi-job items, hands them to the view, and only on completion asks the
     * view to check apply status with the caller's bundle and flag. onError only delegates to
     * super, so checkApplyStatus is not called after a failure.
     */
    @Override
    public void getMultiJobItems(String partJobId, final Bundle bundle, final boolean physicalFlag) {
        HttpClient.create(JobService.class).getMultiJobItems(partJobId)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mView.showProgress();
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<PartJobRecommend>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<PartJobRecommend> partJobRecommendBaseResponse) {
                        // The data is passed to the view without a null check.
                        mView.setMultiJobItems(partJobRecommendBaseResponse.getData());
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                        mView.checkApplyStatus(bundle, physicalFlag);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Single-job variant: the one id is sent as both partJobId and partJobIds, so 42 gives "42"
     * for each, with no trailing comma.
     */
    @Override
    public void getApplyValidateState(long partJobId, boolean jumpToSuccessPage, int requestCode) {
        String partJobIds = partJobId + "";
        Map params = new HashMap<>();
        params.put("partJobId", partJobId + "");
        params.put("partJobIds", partJobIds);
        HttpClient.create(JobService.class).applyJobAppValidate(params)
                .compose(new DefaultTransformer<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
                        return code == null;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(subscription -> {
                    mView.showProgress();
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> response) {
                        if (response == null) {
                            return;
                        }
                        if (response.getSuccess()) {
                            ApplyResponseParam param = response.getData();
                            if (param != null && param.getRemainingApplyCount() != -1) {
                                String format = mView.getViewActivity().getResources().getString(R.string.remaining_apply_count);
                                String count = String.valueOf(param.getRemainingApplyCount());
                                String infoStr = String.format(format, count);
                            }
                            // requestCode is passed on as confirmDelivery's signType, which
                            // reaches onSignSuccess.
                            confirmDelivery(partJobId, jumpToSuccessPage, requestCode);
                        } else {
                            mView.hideProgress();
                            // Only 4064 routes to /jobs/register_edit, with the caller's
                            // requestCode; any other failure toasts the server message instead of
                            // using the dialog.
                            if (response.getCode() == 4064) {
                                ToastUtil2.showShortStr("请先完善基本信息");
                                ApplyResponseParam param = response.getData();
                                // A new entity holding only the job id is sent as detail, and
                                // isJumpToSuccessPage is always true on this path.
                                WorkDetailEntity workDetailEntity = new WorkDetailEntity();
                                workDetailEntity.setPartJobId(partJobId);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("detail", workDetailEntity);
                                bundle.putSerializable("info", param);
                                bundle.putBoolean("isJumpToSuccessPage", true);

                                RouteNavigator.newInstance("/jobs/register_edit").withBundle(bundle).navigation(mView.getViewActivity(), requestCode);
                            } else {
                                ToastUtil2.showShortStr(response.getMsg());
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

    /**
     * Sends the apply for one job and reacts only to the list entry whose job id matches; signType
     * is handed back to the view's onSignSuccess.
     */
    @Override
    public void confirmDelivery(long partJobId, final boolean jumpToSuccessPage, final int signType) {
        Map<String, String> map = new HashMap<>();
        // Unlike the multi-job variant, no activity, source, type or profile fields are sent.
        map.put("partJobId", partJobId + "");
        if (Tracker.getInstance() != null && Tracker.getInstance().getBuilder() != null
                && Tracker.getInstance().getBuilder().getStartPosition() != null
                && !TextUtils.isEmpty(Tracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            map.put("eventId", Tracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        map.put("partJobIds", partJobId + "");
        HttpClient.create(JobService.class)
                .jobApply(map)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> response) {
                        EventBus.getEventBus().post(new ApplySuccessEvent());
                        ApplyResponseEntity info = response.getData();
                        if (info == null) {
                            return;
                        }
                        // Tips here come from the response message, not from the entity's prompt.
                        info.setTips(response.getMsg());
                        ChooseDialogInfoEntity dialogInfo = new ChooseDialogInfoEntity();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("applyResponse", info);
                        if (info.getPartJobList() != null && info.getPartJobList().size() > 0) {
                            for (ApplyResponseEntity.PartJobList partJobList : info.getPartJobList()) {
                                // A null entry ends onNext before any later entry is checked.
                                if (partJobList == null)
                                    return;
                                // The matching entry supplies the logo, company name and company
                                // id for the dialog and success page. The loop returns after it,
                                // so onSignSuccess runs at most once and not at all when no entry
                                // matches.
                                if ((partJobId + "").equals(String.valueOf(partJobList.getPartJobId()))) {

                                    SignSuccessActivity.uploadSignSuccessEvent(partJobList.getPartJobId());
                                    long mainPartJobApplyId = partJobList.getPartJobApplyId();
                                    dialogInfo.setLogo(partJobList.getCompanyLogo());
                                    dialogInfo.setDialogName(partJobList.getCompanyName());
                                    bundle.putSerializable("dialogInfo", dialogInfo);
                                    bundle.putString("companyUuid", partJobList.getCompanyId() + "");
                                    if (jumpToSuccessPage) {
                                        RouteNavigator.newInstance("/jobs/sign_success")
                                                .withSerializable("applyResponse", info)
                                                .withSerializable("dialogInfo", dialogInfo)
                                                .withString("companyUuid", partJobList.getCompanyId() + "")
                                                .withLong("mainPartJobId", partJobList.getPartJobId())
                                                .withLong("mainPartJobApplyId", mainPartJobApplyId)
                                                .navigation(mView.getViewActivity(), 102);
                                    }
                                    mView.onSignSuccess(signType);
                                    return;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Business errors are toasted here; others go to super.onError.
                        if (e instanceof BusinessException) {
                            BusinessException businessException = (BusinessException) e;
                            ToastUtil2.showShortStr(businessException.getMsg());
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
