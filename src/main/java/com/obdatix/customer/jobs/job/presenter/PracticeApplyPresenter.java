/*
 * Loads one practice application's detail from the job service and hands it to the view. It keeps
 * the result so a later navigation can read the practice id from it. The constructor may post a
 * local notification for a push message, task starts the load only when the device has a network,
 * and toIntern opens the internship detail route using the cached detail.
 */
package com.obdatix.customer.jobs.job.presenter;

import com.obdatix.common.entity.PushMessageBean;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.util.NetUtil;
import com.obdatix.common.util.notification.NotificationHelper;
import com.obdatix.customer.jobs.job.contract.PracticeApplyContract;
import com.obdatix.customer.jobs.job.entity.PracticeApplyDetail;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;
import com.obdatix.lib.qtsrouterapi.route.navigation.RouteNavigator;

import java.util.HashMap;
import java.util.Map;

public class PracticeApplyPresenter extends BasePresenter<PracticeApplyContract.PracticeApplyView> implements PracticeApplyContract.Presenter {
    /**
     * Sent as practiceApplyId in the detail request; it is fixed for this presenter's life.
     */
    private long applyId;
    /**
     * Last detail delivered by loadDetail; it stays null until a load succeeds.
     */
    private PracticeApplyDetail detail;

    public PracticeApplyPresenter(PracticeApplyContract.PracticeApplyView view, long applyId, PushMessageBean bean) {
        super(view);
        this.applyId = applyId;
        if (bean != null) {
            notifyPush(bean);
        }
    }

    @Override
    public void task() {
        // Without a network nothing is requested and no loading dialog appears, so the view keeps
        // whatever it already shows.
        if (NetUtil.isNetWork(mView.getViewActivity())) {
            loadDetail();
        }
    }

    private void loadDetail() {
        Map<String, String> query = new HashMap<>();
        query.put("practiceApplyId", String.valueOf(applyId));
        HttpClient.create(JobService.class)
                .practiceApplyView(query)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .doOnSubscribe(disposable -> mView.showLoadingDialog("正在加载..."))
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<PracticeApplyDetail>(mView.getViewActivity()) {
                    @Override
                    public void onNext(PracticeApplyDetail practiceApplyDetail) {
                        // Cached before the view is updated so toIntern can later read the
                        // practice id from it.
                        detail = practiceApplyDetail;
                        mView.updateUi(practiceApplyDetail);
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base observer's error handling runs first, then a fixed
                        // connection-lost toast is shown on top of it.
                        super.onError(throwable);
                        mView.showToast("与服务器失去连接，请稍后重试");
                    }
                });
    }

    private void notifyPush(PushMessageBean messageBean) {
        NotificationHelper.getInstance().sendNotificationMsg(mView.getViewActivity(), messageBean.getType(),
                String.valueOf(messageBean.getDataId()), messageBean.getPushOrderNumber());
    }

    @Override
    public void toIntern() {
        // Depends on detail having been set by a successful load; the value passed as practiceId
        // comes from its nested practice.
        RouteNavigator.newInstance("/jobs/interdetail")
                .withLong("practiceId", detail.getPractice().getPracticeId())
                .navigation(mView.getViewActivity());
    }
}
