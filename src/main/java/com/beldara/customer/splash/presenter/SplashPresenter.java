/*
 * Drives the splash screen: the two perform...Info methods each send one request and pass the
 * response data to the view, while performCountdown ticks once a second on the main thread,
 * updates the view's label and sends it to main on the last tick. performToMain sets a flag that
 * stops that automatic jump, and destroy cancels the countdown so no tick reaches the view
 * afterwards.
 */
package com.beldara.customer.splash.presenter;

import com.beldara.api.TaskThirdApi;
import com.beldara.customer.entity.AdvStatusResp;
import com.beldara.customer.splash.SplashContract;
import com.obdatix.common.api.CommonApi;
import com.obdatix.common.entity.CustomJobResp;
import com.obdatix.common.presenter.CommonPresenter;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SplashPresenter extends CommonPresenter<SplashContract.View> implements SplashContract.Presenter {
    // 已主动进入主页时，倒计时结束不再跳转
    private boolean toMainPerformed = false;
    /**
     * Ticks run 0 to 3, so the label counts 3, 2, 1, 0 and the jump comes about three seconds
     * after start.
     */
    private static final int COUNTDOWN_SECONDS = 3;
    private Disposable countdownDisposable;

    public SplashPresenter(SplashContract.View view) {
        super(view);
    }

    @Override
    public void performPromotionInfo() {
        Map param = new HashMap<String,String>();
        transformRequest(HttpClient.create(TaskThirdApi.class)
                .getAdvStatus(param))
                .subscribe(new BaseObserver<BaseResponse<AdvStatusResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<AdvStatusResp> advStatusRespBaseResponse) {
                        // A null body or null data leaves the view untouched, so showAdStatus only
                        // ever receives a real object.
                        if (advStatusRespBaseResponse != null && advStatusRespBaseResponse.getData() != null) {
                            mView.showAdStatus(advStatusRespBaseResponse.getData());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void performCountdown() {
        // 利用rxjava计算倒数
        countdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(COUNTDOWN_SECONDS + 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) throws Exception {
                        // interval(0, 1s) emits tick 0 at once and then one per second, and
                        // take(COUNTDOWN_SECONDS + 1) stops after tick 3; only that tick jumps,
                        // and only if performToMain hasn't run. E.g. tick 3 with the flag false
                        // calls toMain and then still shows 跳转 0.
                        if (tick == COUNTDOWN_SECONDS && !toMainPerformed) {
                            mView.toMain();
                        }
                        mView.showCount("跳转 " + (COUNTDOWN_SECONDS - tick));
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored, so a failed timer stops without jumping.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @Override
    public void performToMain() {
        // Only sets the flag; the view does its own navigation, and a later last tick then skips
        // toMain.
        toMainPerformed = true;
    }

    @Override
    public void performCustomJobInfo() {
        Map param = new HashMap<String,String>();
        transformRequest(HttpClient.create(CommonApi.class)
                .getCustomJobInfo(param))
                .subscribe(new BaseObserver<BaseResponse<CustomJobResp>>(mView.getViewActivity()) {
                    @Override
                    public void onNext(BaseResponse<CustomJobResp> response) {
                        // Only a null response is filtered; null data is passed to
                        // setupCustomJobInfo as is.
                        if (response != null) {
                            mView.setupCustomJobInfo(response.getData());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void destroy() {
        // The checks let destroy run before performCountdown or after the interval has already
        // ended.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }

}
