package com.obdatix.common.presenter;

import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.lib.base.mvp.AbsPresenter;
import com.obdatix.lib.base.mvp.MvpView;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import retrofit2.Response;

/** A presenter whose requests run through DefaultTransformer and end with the screen. */
public abstract class CommonPresenter<V extends MvpView> extends AbsPresenter<V> {

    public CommonPresenter(V view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    protected <T> Observable<T> transformRequest(Observable<Response<T>> request) {
        return request.compose(new DefaultTransformer<T>(mView.getViewActivity()))
                .compose(mView.<T>bindToLifecycle());
    }

    /** Shows the screen's progress while the request runs. */
    protected <T> ObservableTransformer<T, T> loadingDialog() {
        return upstream -> upstream.doOnSubscribe(d -> mView.showProgress()).doFinally(() -> mView.hideProgress());
    }
}
