/*
 * Drives a part-time job list screen: it reads route parameters, fetches the header tag, loads the
 * job list page by page, and runs the two-step apply flow. The constructor picks the mode.
 * Promotion mode builds the header tag from the title and image. Otherwise the tagId comes from
 * the route or from labelData JSON. getPartJobList collects results into workList and counts them
 * in loadedCount. It uses that count to turn pull-up loading on or off, and the loading flag stops
 * loadMore from overlapping a running request. getApplyValidateState checks the user's profile
 * first and calls confirmDelivery only if that check succeeds; confirmDelivery then submits the
 * application and reports success to the view.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.Constants;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil2;
import com.obdatix.common.util.ToastUtil2;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.homepage.service.TagService;
import com.obdatix.customer.jobs.homepage.bean.JianzhiTagEntity;
import com.obdatix.customer.jobs.job.event.ApplySuccessEvent;
import com.obdatix.customer.jobs.job.contract.PartJobListContract;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.ApplyResponseParam;
import com.obdatix.customer.jobs.job.entity.ChooseDialogInfoEntity;
import com.obdatix.customer.jobs.job.entity.PartJobLabelVO;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.entity.WorkEntity;
import com.obdatix.customer.jobs.job.entity.WorkListEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.customer.jobs.job.ui.SignSuccessActivity;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;
import com.obdatix.lib.qtsrouterapi.route.parser.RouteParamParser;
import com.quanovan.qeventbus.EventBus;
import com.quanovan.qtracker.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import retrofit2.Response;

public class PartJobListPresenter extends AbsPresenter<PartJobListContract.View> implements PartJobListContract.Presenter {

    /**
     * 兼职分类tagId
     */
    private String tagId = "0";
    /**
     * 当前显示页数
     */
    private int pageNum = 1;
    /**
     * 一页多少条item
     */
    private int pageSize = 20;
    /**
     * 请求回来的列表数据
     */
    private List<WorkEntity> workList = new ArrayList<>();
    /**
     * 标志网络请求正在执行中
     */
    private boolean loading = false;

    private int pendingRequests;

    /**
     * When true, task skips the tag request, because the header tag was built in the constructor
     * from the title and image parameters.
     */
    private boolean isPromotion = false;
    private String classIds;
    private String title;
    private String image;
    /**
     * Running total of items received since the last refresh. It is added to the current page size
     * and compared with the server's totalCount to decide whether another page exists.
     */
    private int loadedCount;
    /**
     * Header tag handed to onLoadList with every page. It stays null until the tag request
     * succeeds or the promotion constructor builds one.
     */
    private JianzhiTagEntity tagEntity;

    public PartJobListPresenter(PartJobListContract.View view, Bundle bundle) {
        super(view);

        // A tagId of "0" or an empty tagId means no tag filter, both here and in the later request
        // checks.
        tagId = RouteParamParser.parse(bundle, "tagId", "0");
        classIds = RouteParamParser.parse(bundle, "classIds", "");
        title = RouteParamParser.parse(bundle, "title", "");
        image = RouteParamParser.parse(bundle, "image", "");
        isPromotion = RouteParamParser.parse(bundle, "isPromotion", false);
        // In promotion mode the header is shown only when classIds is non-empty, and no network
        // tag request is made.
        if (isPromotion) {
            if (!TextUtils.isEmpty(classIds)) {
                tagEntity = new JianzhiTagEntity();
                tagEntity.setImage(image);
                tagEntity.setName(title);
                mView.onRequestTag(tagEntity);
            }
        } else if (StringUtil2.isEmpty(tagId) || "0".equals(tagId)) {
            // Fallback used when no real tagId was routed: labelData is JSON whose labelId
            // replaces tagId. For example, with tagId "0" and a labelData carrying a labelId,
            // later requests filter by that labelId.
            String labelData = RouteParamParser.parse(bundle, "labelData", "");
            if (!StringUtil2.isEmpty(labelData)) {

                Gson gson = new Gson();
                // If labelData is not valid JSON, Gson throws here, and the exception leaves the
                // constructor.
                PartJobLabelVO partJobLabelVO = gson.fromJson(labelData, PartJobLabelVO.class);
                if (partJobLabelVO != null) {
                    tagId = partJobLabelVO.getLabelId();
                }
            }
        }
    }

    @Override
    public void task() {
        // Fetches only the header tag; the list itself is loaded by getPartJobList through refresh
        // and loadMore.
        if (!isPromotion) {
            loadData();
        }
    }

    @Override
    public void loadData() {
        // Requests the tag only for a real tag id. Otherwise tagEntity keeps whatever the
        // constructor set, which may be null.
        if (!StringUtil2.isEmpty(tagId) && !"0".equals(tagId)) {
            TagService tagService = HttpClient.create(TagService.class);
            Map<String, String> params = new HashMap<>();
            params.put("tagId", tagId);
            tagService.requestTag(params)
                    .compose(new DefaultTransformer<>(mView.getViewActivity()))
                    .map(BaseResponse::getData)
                    .subscribe(new BaseObserver<JianzhiTagEntity>(mView.getViewActivity()) {
                        @Override
                        public void onNext(JianzhiTagEntity tag) {
                            // Stored so that every later list page can pass the same header to
                            // onLoadList.
                            tagEntity = tag;
                            mView.onRequestTag(tagEntity);
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures go to BaseObserver's handling, and the header tag is left
                            // unchanged.
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * 刷新（重新加载第一页数据）
     */
    @Override
    public void refresh() {
        // Resets both the page and the count so the has-more comparison starts again. workList
        // itself is cleared only when the page-1 response arrives, so the old items stay visible
        // until then.
        pageNum = 1;
        loadedCount = 0;
        getPartJobList();
    }

    /**
     * 加载更多（加载下一页数据）
     */
    @Override
    public void loadMore() {
        // The guard stops a second page increment while a request is running; loading is cleared
        // again in onComplete.
        if (!loading) {
            pageNum++;
            getPartJobList();
        }
    }

    /**
     * 获取兼职首页列表信息
     */
    @Override
    public void getPartJobList() {
        // Set before the request is built and reset in the observer's onComplete.
        loading = true;
        Map<String, String> params = new HashMap<>();
        // Pages are numbered from 1; refresh sets 1 and loadMore adds one before calling here.
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", "" + pageSize);
        // Uses the same no-filter rule as loadData, so "0" and empty tagIds are left out of the
        // query.
        if (!StringUtil2.isEmpty(tagId) && !tagId.equals("0")) {
            params.put("tagId", tagId);
        }
        if (!TextUtils.isEmpty(classIds)) {
            params.put("classIds", classIds);
        }
        // The stored coordinates are sent as strings with each page request.
        params.put("longitude", SPUtil.getLongitude(mView.getViewActivity()) + "");
        params.put("latitude", SPUtil.getLatitude(mView.getViewActivity()) + "");
        params.put("downloadSource", Constants.DOWNLOAD_SOURCE);
        params.put("lableNewFlag", String.valueOf(true));
        JobService jobService = HttpClient.create(JobService.class);
        jobService.getPartJobList(params)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .subscribe(new ToastObserver<BaseResponse<WorkListEntity>>(mView.getViewActivity()) {

                    @Override
                    public void onNext(BaseResponse<WorkListEntity> response) {

                        // A successful response has three outcomes: no data object, an empty
                        // result list, or items to append.
                        if (response.getSuccess()) {
                            WorkListEntity workListEntity = response.getData();
                            // A missing data object is treated like an empty first page. The
                            // isAdded check stops the view from being switched to its empty state
                            // when it is not attached.
                            if (workListEntity == null) {
                                mView.setPullLoadEnable(false);
                                if (mView.isAdded()) {
                                    mView.setNoData();
                                }
                                return;
                            }
                            // By the time this runs, pageNum was already increased by loadMore. So
                            // an empty page 1 shows the no-data state, and an empty later page
                            // means the end of the list and shows a toast. Pull-up loading is
                            // turned off in both cases.
                            if (workListEntity.getResults() == null || workListEntity.getResults().size() == 0) {
                                mView.setPullLoadEnable(false);
                                if (pageNum == 1) {
                                    if (mView.isAdded()) {
                                        mView.setNoData();
                                    }
                                } else {
                                    // 最后一页数据
                                    ToastUtil2.showCustomizeToast(mView.getViewActivity(),
                                            mView.getViewActivity().getResources().getString(R.string.no_more_data));
                                }
                            } else {
                                // Page 1 replaces the collected list; later pages append to it.
                                if (pageNum == 1) {
                                    workList.clear();
                                }
                                workList.addAll(workListEntity.getResults());
                                // The check adds the current page to the earlier count. Example
                                // with totalCount 45 and pageSize 20: page 1 gives 0+20=20<45, so
                                // loading stays on; page 2 gives 40<45, still on; page 3 gives
                                // 40+5=45, which is not greater, so loading turns off.
                                if (workListEntity.getTotalCount() > loadedCount + workListEntity.getResults().size()) {
                                    mView.setPullLoadEnable(true);
                                } else {
                                    mView.setPullLoadEnable(false);
                                }
                                // Updated only after the comparison, because the comparison above
                                // already adds this page's size itself.
                                loadedCount += workListEntity.getResults().size();
                                // The whole collected list is passed, not just the new page,
                                // together with the current header tag.
                                mView.onLoadList(workList, tagEntity);
                            }
                        } else {
                            // A server-side failure shows the server's message and puts the view
                            // into its network-error state.
                            ToastUtil2.showCustomizeToast(mView.getViewActivity(), response.getMsg() + "");
                            if (mView.isAdded()) {
                                mView.setNetError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport failure shows a generic retry toast on top of
                        // ToastObserver's own handling.
                        ToastUtil2.showCustomizeToast(mView.getViewActivity(),
                                mView.getViewActivity().getResources().getString(R.string.connect_server_fail_retry));
                        if (mView.isAdded()) {
                            mView.setNetError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Ends the view's loading indicator and releases the guard used by
                        // loadMore.
                        mView.onLoadComplete();
                        loading = false;
                    }
                });
    }

    /**
     * 申请前验证信息完整度
     */
    @Override
    public void getApplyValidateState(long partJobId, boolean jumpToSignSuccess, int position) {
        // The same single id is sent under both the single and the list key.
        String jobIds = String.valueOf(partJobId);
        Map<String, String> params = new HashMap<>();
        params.put("partJobId", partJobId + "");
        params.put("partJobIds", jobIds);
        HttpClient.create(JobService.class)
                .applyJobAppValidate(params)
                .compose(new DefaultTransformer<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public boolean isErrorResponse(Integer code, String message, Boolean success) {
                        // Replaces the transformer's error test so that only a missing code counts
                        // as an error. A non-success code such as 4064 can then reach onNext,
                        // where getSuccess is checked.
                        if (code == null) {
                            return true;
                        }
                        return false;
                    }
                })
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showProgress())
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseParam>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseParam> baseResponse) {
                        if (baseResponse == null) {
                            return;
                        }
                        if (baseResponse.getSuccess()) {
                            ApplyResponseParam responseParam = baseResponse.getData();
                            if (responseParam != null && responseParam.getRemainingApplyCount() != -1) {
                                String.format(mView.getViewActivity().getResources().getString(R.string.remaining_apply_count), String.valueOf(responseParam.getRemainingApplyCount()));
                            }
                            // On success the flow goes straight on to the real application request
                            // with the same id, flag and position.
                            confirmDelivery(partJobId, jumpToSignSuccess, position);
                        } else {
                            mView.hideProgress();
                            // Code 4064 opens the profile-edit route. It passes a detail holding
                            // only the job id, the returned validation data, and
                            // isJumpToSuccessPage set to true, and hands position to the
                            // navigation call.
                            if (baseResponse.getCode() == 4064) {
                                ToastUtil2.showShortStr("请先完善基本信息");
                                ApplyResponseParam applyResponseParam = baseResponse.getData();
                                WorkDetailEntity workDetailEntity = new WorkDetailEntity();
                                workDetailEntity.setPartJobId(partJobId);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("detail", workDetailEntity);
                                bundle.putSerializable("info", applyResponseParam);
                                bundle.putBoolean("isJumpToSuccessPage", true);
                                RouteNavigator.newInstance("/jobs/register_edit")
                                        .withBundle(bundle)
                                        .navigation(mView.getViewActivity(), position);
                            } else {
                                // Any other failure code shows only the server's message.
                                ToastUtil2.showShortStr(baseResponse.getMsg());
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
     * 申请发送
     *
     * @param partJobId         兼职id
     * @param jumpToSignSuccess 是否跳转报名成功页
     */
    @Override
    public void confirmDelivery(long partJobId, boolean jumpToSignSuccess, int position) {

        Map<String, String> params = new HashMap<>();
        // 当前报名的兼职id
        params.put("partJobId", partJobId + "");
        // Each link of the tracker chain is checked, and eventId is added only when a non-empty
        // event id exists.
        if (Tracker.getInstance() != null && Tracker.getInstance().getBuilder() != null
                && Tracker.getInstance().getBuilder().getStartPosition() != null && !TextUtils.isEmpty(Tracker.getInstance().getBuilder().getStartPosition().getEventId())) {
            params.put("eventId", Tracker.getInstance().getBuilder().getStartPosition().getEventId());
        }
        params.put("partJobIds", partJobId + "");
        HttpClient.create(JobService.class)
                .jobApply(params)
                .compose(mView.bindToLifecycle())
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                    }
                })
                .subscribe(new ToastObserver<BaseResponse<ApplyResponseEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<ApplyResponseEntity> baseResponse) {
                        // The success event is posted before the response data is checked, so
                        // listeners are told about the application even when the data is null.
                        EventBus.getEventBus().post(new ApplySuccessEvent());
                        ApplyResponseEntity entity = baseResponse.getData();
                        if (entity == null) {
                            return;
                        }
                        // The server message is copied into the entity as its tips before the
                        // entity is serialized into the bundle.
                        entity.setTips(baseResponse.getMsg());
                        ChooseDialogInfoEntity chooseDialogInfoEntity = new ChooseDialogInfoEntity();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("applyResponse", entity);
                        if (entity.getPartJobList() != null && entity.getPartJobList().size() > 0) {
                            for (ApplyResponseEntity.PartJobList partJob : entity.getPartJobList()) {
                                if (partJob == null) {
                                    return;
                                }
                                // Matches the entry for the job that was applied for by comparing
                                // both ids as strings.
                                if ((partJobId + "").equals(String.valueOf(partJob.getPartJobId()))) {
                                    // Reports the sign-success event for the matched job even when
                                    // no navigation follows.
                                    SignSuccessActivity.uploadSignSuccessEvent(partJob.getPartJobId());
                                    long mainPartJobApplyId = partJob.getPartJobApplyId();
                                    chooseDialogInfoEntity.setLogo(partJob.getCompanyLogo());
                                    chooseDialogInfoEntity.setDialogName(partJob.getCompanyName());
                                    bundle.putSerializable("dialogInfo", chooseDialogInfoEntity);
                                    bundle.putString("companyUuid", partJob.getCompanyId() + "");

                                    // 是否跳转报名成功页
                                    if (jumpToSignSuccess) {
                                        // Opens the sign-success route with 102 as the navigation
                                        // code and passes the matched company and apply ids.
                                        RouteNavigator.newInstance("/jobs/sign_success")
                                                .withSerializable("applyResponse", entity)
                                                .withSerializable("dialogInfo", chooseDialogInfoEntity)
                                                .withString("companyUuid", partJob.getCompanyId() + "")
                                                .withLong("mainPartJobId", partJob.getPartJobId())
                                                .withLong("mainPartJobApplyId", mainPartJobApplyId)
                                                .navigation(mView.getViewActivity(), 102);
                                    }

                                    // Tells the view which list position signed up, whether or not
                                    // the success page was opened.
                                    mView.onSignSuccess(position);

                                    // Only the first matching entry is handled.
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A BusinessException shows its message; other errors get ToastObserver's
                        // toast through super.onError.
                        if (throwable instanceof BusinessException) {
                            ToastUtil2.showShortStr(((BusinessException) throwable).getMsg());
                        } else {
                            super.onError(throwable);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Closes the progress dialog that getApplyValidateState opened before
                        // chaining into this request.
                        mView.hideProgress();
                    }
                });
    }
}
