/*
 * A process-wide singleton whose init sets the Bugly Beta hotfix flags for patch download and
 * apply; isInitialized reports whether init has run.
 */
package com.obdatix.common.hotfix;

import android.app.Application;

import com.tencent.bugly.beta.Beta;

/** Hot fixes through Bugly's Tinker: patches are fetched and applied on their own. */
public class HotFixManager {

    private static final HotFixManager INSTANCE = new HotFixManager();
    private boolean initialized;

    public static HotFixManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        // Repeat calls return here, so the flags are set at most once per process.
        if (initialized) {
            return;
        }
        initialized = true;
        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true;
        Beta.canAutoPatch = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
