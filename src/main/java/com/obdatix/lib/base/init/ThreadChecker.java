/*
 * Guards code that must run on the main thread by comparing the current thread's looper with the
 * main looper.
 */
package com.obdatix.lib.base.init;

import android.os.Looper;

public final class ThreadChecker {

    private ThreadChecker() {
    }

    public static void ensureMainThread(String caller) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(caller + " must be called on the main thread");
        }
    }
}
