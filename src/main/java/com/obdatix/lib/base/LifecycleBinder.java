package com.obdatix.lib.base;

import io.reactivex.ObservableTransformer;
import io.reactivex.subjects.CompletableSubject;

/** Ends the requests of a screen when the screen is destroyed. */
public class LifecycleBinder {

    private final CompletableSubject destroyed = CompletableSubject.create();

    public <T> ObservableTransformer<T, T> bind() {
        return upstream -> upstream.takeUntil(destroyed.toObservable());
    }

    public void destroy() {
        destroyed.onComplete();
    }
}
