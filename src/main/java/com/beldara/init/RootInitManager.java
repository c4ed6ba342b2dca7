/*
 * Drives two init groups, MainInit and then SecondaryInit, on one shared executor in two stages:
 * at application create and when permissions are granted. Both entry points must run on the main
 * thread.
 */
package com.beldara.init;

import android.app.Application;

import com.obdatix.lib.base.init.InitExecutor;
import com.obdatix.lib.base.init.ThreadChecker;

public final class RootInitManager {
    /**
     * Created on the first application-create call and cleared after the permission stage, so that
     * stage runs at most once per instance.
     */
    private static RootInitManager instance;
    private final SecondaryInit secondaryInit;
    private final MainInit mainInit;

    public static void initOnApplicationCreate(Application application) {
        ThreadChecker.ensureMainThread("RootInitManager.initOnApplicationCreate");
        if (instance == null) {
            instance = new RootInitManager();
        }
        instance.runOnApplicationCreate(application);
    }

    public static void initOnPermissionGranted(Application application) {
        ThreadChecker.ensureMainThread("RootInitManager.initOnPermissionGranted");
        // Without a prior application-create call, or after the permission stage has already run,
        // this does nothing.
        if (instance != null) {
            instance.runOnPermissionGranted(application);
            instance = null;
        }
    }

    private RootInitManager() {
        InitExecutor executor = new InitExecutor();
        this.mainInit = new MainInit(executor);
        this.secondaryInit = new SecondaryInit(executor);
    }

    private void runOnApplicationCreate(Application application) {
        this.mainInit.initOnApplicationCreate(application);
        this.secondaryInit.initOnApplicationCreate(application);
    }

    private void runOnPermissionGranted(Application application) {
        this.mainInit.initOnPermissionGranted(application);
        this.secondaryInit.initOnPermissionGranted(application);
    }
}
