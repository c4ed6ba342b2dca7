/*
 * Loads a paged list of sign-up winners for one job. The job id is read once from the extras,
 * defaulting to 0, and the page size is fixed at 10. task and refresh request page 1, load
 * requests the next page, and every request goes through requestWinners, which sends the current
 * pageNum. The view receives each page's data with its page number and size.
 */
package com.obdatix.customer.jobs.job.presenter;

import android.os.Bundle;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.customer.jobs.job.contract.SignWinnersContract;
import com.obdatix.customer.jobs.job.entity.SignWinnersEntity;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.customer.jobs.job.service.JobService;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class SignWinnersPresenter extends BasePresenter<SignWinnersContract.View> implements SignWinnersContract.Presenter {
    private long partJobId;
    /**
     * pageNum holds the page last requested, starting at 1.
     */
    private int pageNum = 1, pageSize;
    public SignWinnersPresenter(SignWinnersContract.View mView, Bundle extras) {
        super(mView);
        partJobId = extras.getLong("partJobId", 0);//兼职id

        this.pageSize = 10;
    }

    @Override
    public void task() {
        requestWinners();
    }

    /**
     * Sends the job id, page and size as strings; for example job 55 on page 2 sends "55", "2" and
     * "10".
     */
    private void requestWinners(){
        Map<String,String> map = new HashMap<>(  );
        map.put("partJobId", String.valueOf(partJobId));
        map.put("pageNum", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));

        HttpClient.create(JobService.class).getSignWinnerList(map)
                .compose(new DefaultTransformer<>(mView.getViewActivity()))
                .compose(mView.bindToLifecycle())
                .map(BaseResponse::getData)
                .subscribe(new ToastObserver<SignWinnersEntity>(mView.getViewActivity()){
                    @Override
                    public void onNext(SignWinnersEntity signWinnersEntity) {
                        mView.onLoaded(signWinnersEntity,pageNum,pageSize);
                    }

                    @Override
                    public void onComplete() {
                        mView.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page is asked for again by the next load().
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        super.onError(e);
                    }
                });
    }

    @Override
    public void refresh() {
        this.pageNum = 1;
        requestWinners();
    }

    @Override
    public void load() {
        // The counter goes up before the request, and back down if it fails, so load() always
        // asks for the page after the last one loaded. refresh() resets it to 1.
        pageNum++;
        requestWinners();
    }
}
