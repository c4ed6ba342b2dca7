/*
 * Tells the Tencent IM offline push manager the app is in the foreground when the count of started
 * activities rises from zero, and in the background when it falls back to zero. The counter is the
 * only state, shared by the start and stop callbacks; the other callbacks do nothing.
 */
package com.quanovan.mobile.qtstim.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/** Tells IM when the app goes to the background (offline push on) and comes back. */
public class ImActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Activities between onStart and onStop; zero means none is visible.
     */
    private int startedCount;

    /**
     * Shared by both SDK calls: success is ignored, and a failure only logs its code and
     * description.
     */
    private static final V2TIMCallback LOG = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
            Log.w("ImLifecycle", code + " " + desc);
        }
    };

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the 0→1 step calls doForeground.
        if (startedCount++ == 0) {
            // Any Throwable from the SDK is logged, so it never escapes into activity start.
            try {
                V2TIMManager.getOfflinePushManager().doForeground(LOG);
            } catch (Throwable e) {
                Log.w("ImLifecycle", e);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps an unmatched stop from driving the count negative; only the 1→0 step
        // goes to the background.
        if (startedCount > 0 && --startedCount == 0) {
            try {
                // 0 is the unread count handed to the offline push manager.
                V2TIMManager.getOfflinePushManager().doBackground(0, LOG);
            } catch (Throwable e) {
                Log.w("ImLifecycle", e);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
