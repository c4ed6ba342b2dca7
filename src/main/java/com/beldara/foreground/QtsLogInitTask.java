/*
 * Init task that sets up AppLogger with the application, false, 1 and the static logKey; it needs
 * no permission, has process value 1 and the tag QtsLogInit.
 */
package com.beldara.foreground;

import android.app.Application;

import com.obdatix.lib.base.init.InitTask;
import com.obdatix.loglib.AppLogger;

public class QtsLogInitTask extends InitTask {

    private static final String logKey = "YOUR_LOG_KEY";

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    protected void init(Application application) {
        AppLogger.init(application, false, 1, logKey);
    }

    @Override
    public String tag() {
        return "QtsLogInit";
    }
}
