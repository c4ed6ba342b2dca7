package com.obdatix.lib.base.mvp;

/** The base of presenters: it hands itself to its view on creation. */
public abstract class AbsPresenter<V extends MvpView> implements BasePresenter {

    protected V mView;

    @SuppressWarnings("unchecked")
    public AbsPresenter(V view) {
        this.mView = view;
        view.setPresenter(this);
    }

    @Override
    public void task() {
    }

    public void destroy() {
    }
}
