/*
 * Observer base that splits a request's error by type into one of three hooks, each empty until a
 * subclass overrides it; LoginException, being a BusinessException, goes to onBusinessError.
 */
package com.obdatix.disciplehttp.subscribe;

import android.content.Context;

import com.obdatix.disciplehttp.exception.BadNetException;
import com.obdatix.disciplehttp.exception.BusinessException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Sorts a request's errors into business, network and other errors. */
public abstract class BaseObserver<T> implements Observer<T> {

    private final Context context;

    /**
     * Leaves the context null, so subclasses that need one must use the other constructor.
     */
    public BaseObserver() {
        this(null);
    }

    public BaseObserver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof BusinessException) {
            onBusinessError((BusinessException) e);
        } else if (e instanceof BadNetException) {
            onBadNetError((BadNetException) e);
        } else {
            onOtherError(e);
        }
        // RxJava does not call onComplete after onError, so it is called here to give subclasses
        // one place for work that ends either outcome.
        onComplete();
    }

    @Override
    public void onComplete() {
    }

    public void onBusinessError(BusinessException e) {
    }

    public void onBadNetError(BadNetException e) {
    }

    public void onOtherError(Throwable e) {
    }
}
