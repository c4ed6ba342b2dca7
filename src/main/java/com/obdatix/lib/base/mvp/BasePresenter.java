package com.obdatix.lib.base.mvp;

/** What every screen's presenter offers: task() loads the screen's data. */
public interface BasePresenter {

    void task();
}
