/*
 * Resolves which job to show from the route bundle, fetches its detail and picks one of four
 * detail views from the response template. parseBundle must run before task or getData, because it
 * sets partJobId, partJobTypeId and clickList and keeps the bundle that is later filled with the
 * response and passed on to the chosen view. getData fetches by job type when a type id is set and
 * by job id otherwise. workDetail holds the entity from the bundle or from the latest response.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.NetUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.contract.WorkDetailContract;
import com.obdatix.customer.jobs.job.entity.WorkDetailEntity;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.obdatix.lib.qtsrouterapi.route.parser.RouteParamParser;
import com.quanovan.qtracker.Tracker;

import io.reactivex.Observable;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Map;

public class WorkDetailPresenter extends AbsPresenter<WorkDetailContract.WorkDetailView> implements WorkDetailContract.WorkDetailPresenter {
    public static final int REQUEST_CODE = 10175;
    private WorkDetailEntity workDetail;
    private boolean fromListFirstOpen;
    private long partJobId, partJobTypeId;
    private String clickList;

    private Bundle bundle;
    public WorkDetailPresenter(WorkDetailContract.WorkDetailView mView) {
        super(mView);
    }

    @Override
    public void task() {
        getData();
    }

    @Override
    public void parseBundle(Bundle bundle) {
        this.bundle = bundle;
        // Reset so that a value from an earlier bundle cannot carry over.
        partJobId = 0;
        if (bundle == null) {
            mView.showToast(mView.getViewActivity().getString(R.string.extras_error));
            mView.finish();
        }else {
            fromListFirstOpen = RouteParamParser.parse(bundle, "fromListFirstOpen", false);
            // When opened from a list, the id comes from the serialized entity, and a missing
            // entity or a zero id ends the screen.
            if (fromListFirstOpen) {
                workDetail = (WorkDetailEntity) bundle.getSerializable("workDetailBean");
                if (workDetail == null || workDetail.getPartJobId() == 0) {
                    mView.showToast(mView.getViewActivity().getString(R.string.extras_error));
                    mView.finish();
                    return;
                } else
                    partJobId = workDetail.getPartJobId();
            }
            // The id is taken from the entity, then "partJobId", then "id", each only while still
            // 0; a bundle holding only id 77 gives partJobId 77.
            if (partJobId == 0)
                partJobId = RouteParamParser.parse(bundle, "partJobId", 0);
            if (partJobId == 0)
                partJobId = RouteParamParser.parse(bundle, "id", 0);
            partJobTypeId = RouteParamParser.parse(bundle, "partJobTypeId", 0);

            // Either a job id or a job type id is enough, and the screen ends only when both are
            // 0.
            if (partJobId == 0 && partJobTypeId == 0) {
                mView.showToast(mView.getViewActivity().getString(R.string.extras_error));
                mView.finish();
                return;
            }
            // clickList defaults to "common" and is sent only with the job-id request.
            clickList=RouteParamParser.parse(bundle, "clickList", "common");
            StatisticsUtil.simpleStatisticsPartJobIdAction(mView.getViewActivity(), "P0240001", partJobId);
        }
    }

    @Override
    public void getData() {
        if (!NetUtil.isNetWork(mView.getViewActivity())) {
            mView.showToast(mView.getViewActivity().getString(R.string.net_work_msg));
            mView.setNetError();
            mView.hideProgress();
            return;
        }
        JobService jobService = HttpClient.create(JobService.class);
        Observable<Response<BaseResponse<WorkDetailEntity>>> api;
        // A non-zero type id wins over the job id and selects the by-store request with jobTypeId.
        if (partJobTypeId != 0L){
            Map<String, String> map = new HashMap<>(  );
            map.put("jobTypeId", "" + partJobTypeId);
            if (Tracker.getInstance()!=null && Tracker.getInstance().getBuilder()!=null &&
                    Tracker.getInstance().getBuilder().getStartPosition() != null
                    && !TextUtils.isEmpty(Tracker.getInstance().getBuilder().getStartPosition().getEventId()))
                map.put("positionId", Tracker.getInstance().getBuilder().getStartPosition().getEventId());
            api = jobService.getDetailByStore(map);
        } else {
            // The job-id request sends partJobId and clickList, plus positionId under the same
            // tracker conditions as the type request.
            Map<String, String> map = new HashMap<>(  );
            map.put("partJobId",partJobId + "");
            map.put("clickList",clickList);
            if (Tracker.getInstance()!=null && Tracker.getInstance().getBuilder()!=null &&
                    Tracker.getInstance().getBuilder().getStartPosition() != null
                    && !TextUtils.isEmpty(Tracker.getInstance().getBuilder().getStartPosition().getEventId()))
                map.put("positionId", Tracker.getInstance().getBuilder().getStartPosition().getEventId());
            api = jobService.getPartJobDetail(map);
        }

        api.compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<WorkDetailEntity>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<WorkDetailEntity> workDetailEntityBaseResponse) {
                        // Responses arriving after the view is destroyed are ignored.
                        if (mView.isDestroy())
                            return;
                        // A response without data closes the screen.
                        if (workDetailEntityBaseResponse.getData() == null) {
                            mView.finish();
                            return;
                        } else {
                            workDetail = workDetailEntityBaseResponse.getData();
                            if (workDetail == null) {
                                mView.showToast(mView.getViewActivity().getString(R.string.connect_server_fail_retry));
                                mView.setNetError();
                                return;
                            } else if (workDetail.getButtonStatus() == null && workDetail.getPartJobApplyStatus() == null) {
                                mView.showToast("服务器参数错误");
                                mView.finish();
                                return;
                            }
                        }
                        // The bundle kept by parseBundle is reused so its route extras go on to
                        // the chosen view, and a new Bundle is made only when none was kept.
                        Bundle bundle = WorkDetailPresenter.this.bundle;
                        if (bundle == null)
                            bundle = new Bundle();

                        bundle.putSerializable("workDetailBean", workDetail);
                        // "id" keeps the requested job id, while partJobId and partJobTypeId come
                        // from the response.
                        bundle.putLong("id", partJobId);
                        bundle.putLong("partJobTypeId", workDetail.getJobTypeId());
                        bundle.putLong("partJobId", workDetail.getPartJobId());
                        bundle.putInt("channelId", workDetail.getChannelId());
                        // Template 1 shows the volunteer view, 3 the famous view and 2 the perfect
                        // view. 0, any unknown id and no template show the normal view.
                        switch (workDetail.getTemplate() == null ? 0 : workDetail.getTemplate().getTemplateId()) {
                            case 1:
                                mView.showVolunteer(bundle);
                                break;
                            case 3:
                                mView.showFamous(bundle);
                                break;
                            case 2:
                                // The perfect view also gets fromListFirstOpen set, the flag
                                // parseBundle uses to take the id from workDetailBean.
                                bundle.putSerializable("workDetailBean", workDetail);
                                bundle.putBoolean("fromListFirstOpen", true);
                                bundle.putLong("id", partJobId);
                                bundle.putLong("partJobId", workDetail.getPartJobId());
                                bundle.putLong("partJobTypeId", workDetail.getJobTypeId());
                                mView.showPerfect(bundle);
                                break;
                            case 0:
                            default:
                                mView.showNomal(bundle);
                                break;
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Shows the volunteer view only when template id is 1 and returns whether it did, so a null
     * template returns false.
     */
    private boolean showVolunteerForTemplate(@Nullable WorkDetailEntity.Template template, Bundle bundle) {
        boolean shown = false;
        if (template != null && template.getTemplateId() == 1) {
            shown = true;
            mView.showVolunteer(bundle);
        }
        return shown;
    }

    /**
     * Returns the id resolved by parseBundle; it is 0 before parseBundle runs or when only a type
     * id was given, because getData does not change it.
     */
    @Override
    public long getPartJobId() {
        return partJobId;
    }
}
