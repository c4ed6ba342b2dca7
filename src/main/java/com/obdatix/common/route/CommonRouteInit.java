package com.obdatix.common.route;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

/** Gives the common module's routes and providers their fields once consent allows it. */
public class CommonRouteInit {

    public static void init(Application application) {
        ARouter.getInstance().inject(application);
    }
}
