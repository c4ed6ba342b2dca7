package com.obdatix.lib.base.mvp;

import android.app.Activity;

import io.reactivex.ObservableTransformer;

/** What a presenter may ask of its screen. */
public interface MvpView<P> {

    void setPresenter(P presenter);

    Activity getViewActivity();

    <T> ObservableTransformer<T, T> bindToLifecycle();

    void showProgress();

    void hideProgress();
}
