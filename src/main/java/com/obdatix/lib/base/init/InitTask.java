package com.obdatix.lib.base.init;

import android.app.Application;

/**
 * One piece of start-up work. An InitGroup calls the hooks in this order: init and doInit for
 * every task, then lateInit for every task, then doSecondaryInit on the group's executor.
 */
public abstract class InitTask {

    /** Runs only in the main process. */
    public static final int PROCESS_MAIN = 1;
    /** Runs in the main process and in the app's other processes. */
    public static final int PROCESS_SUB = 2;
    /** Runs in every process. */
    public static final int PROCESS_ALL = 4;

    /** True when the task waits for InitGroup.initOnPermissionGranted. */
    public boolean needPermission() {
        return false;
    }

    public int process() {
        return PROCESS_MAIN;
    }

    public String tag() {
        return getClass().getSimpleName();
    }

    protected void init(Application application) {
    }

    protected void doInit(Application application) {
    }

    protected void lateInit(Application application) {
    }

    protected void doSecondaryInit(Application application) {
    }
}
