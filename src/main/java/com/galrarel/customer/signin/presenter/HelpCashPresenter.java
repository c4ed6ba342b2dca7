/*
 * Drives the help-cash page. Each call sends one SignInApi request through DefaultTransformer and
 * the view's lifecycle binding, then hands the answer to the view. Loading the bag shows progress
 * until completion. Records are fetched by page, size and participation id, and missing data is
 * reported as an empty list. A failed bag opening reloads the bag, and a withdrawal reports only
 * its success.
 */
package com.galrarel.customer.signin.presenter;

import com.galrarel.customer.signin.contract.HelpCashContract;
import com.galrarel.customer.signin.entity.HelpCashRecordBean;
import com.galrarel.customer.signin.entity.HelpRedBagBean;
import com.galrarel.customer.signin.service.SignInApi;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.AbsPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter of the help-cash page over SignInApi's red bag calls. Failures are told in a toast;
 * the view only hears of successes.
 */
public class HelpCashPresenter extends AbsPresenter<HelpCashContract.View> implements HelpCashContract.Presenter {

    /**
     * Created once per presenter through HttpClient; all four requests go through this one
     * instance.
     */
    private SignInApi api;

    public HelpCashPresenter(HelpCashContract.View view) {
        super(view);
        api = HttpClient.create(SignInApi.class);
    }

    @Override
    public void getHelpRedBagData() {
        // The progress is hidden in onComplete, which runs after the single response has been
        // delivered.
        mView.showProgress();
        api.getHelpRedBagData(new HashMap<String, String>())
                .compose(new DefaultTransformer<BaseResponse<HelpRedBagBean>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<HelpRedBagBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<HelpRedBagBean> response) {
                        // An answer without data changes nothing on the page and calls the view
                        // back with nothing.
                        if (response.getData() != null) {
                            mView.onHelpRedBagDataBack(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {
                        mView.hideProgress();
                    }
                });
    }

    @Override
    public void getHelpRecordData(int page, int size, int participateId) {
        // All three values travel as strings; for example, page 2, size 20 and id 15 are sent as
        // pageNum "2", pageSize "20" and redParticipateId "15".
        Map<String, String> param = new HashMap<>();
        param.put("pageNum", String.valueOf(page));
        param.put("pageSize", String.valueOf(size));
        param.put("redParticipateId", String.valueOf(participateId));
        api.getHelpCashRecordData(param)
                .compose(new DefaultTransformer<BaseResponse<HelpCashRecordBean>>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse<HelpCashRecordBean>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<HelpCashRecordBean> response) {
                        // Missing data goes to showRecordEmpty, so the view can show its empty
                        // state instead of keeping an old or blank list.
                        if (response.getData() != null) {
                            mView.onHelpCashRecordDataBack(response.getData());
                        } else {
                            mView.showRecordEmpty();
                        }
                    }
                });
    }

    @Override
    public void openBagCommit() {
        // No parameters are sent with this request.
        api.helpCashOpenBagCommit(new HashMap<String, String>())
                .compose(new DefaultTransformer<BaseResponse>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        mView.onOpenBagCommitSuccess();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calling super keeps the failure toast before the bag is reloaded.
                        super.onError(e);
                        // The page reloads its state, so it does not wait for a bag never opened.
                        getHelpRedBagData();
                    }
                });
    }

    @Override
    public void withdrawToWallet(int participateId) {
        Map<String, String> param = new HashMap<>();
        // Only the participation id is sent; the view learns of success alone and is not given any
        // answer data.
        param.put("redParticipateId", String.valueOf(participateId));
        api.withdrawToWallet(param)
                .compose(new DefaultTransformer<BaseResponse>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .subscribe(new ToastObserver<BaseResponse>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse response) {
                        mView.onWithDrawSuccess();
                    }
                });
    }
}
