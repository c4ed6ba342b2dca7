/*
 * Initializes the toast helper with the Application at startup, without any privacy check.
 */
package com.beldara.foreground;

import android.app.Application;

import com.obdatix.common.util.ToastUtil2;
import com.obdatix.lib.base.init.InitTask;

/**
 * 基础工具类初始化<br/>
 */
public class UtilsInit extends InitTask {

    @Override
    public String tag() {
        return "UtilsInit";
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    protected void doInit(Application application) {
        ToastUtil2.init(application);
    }
}
