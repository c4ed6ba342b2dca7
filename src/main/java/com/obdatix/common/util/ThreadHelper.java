package com.obdatix.common.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class ThreadHelper {

    public static final ThreadHelper instance = new ThreadHelper();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Runs the work on the main thread after delayMs milliseconds. */
    public void uiDelay(long delayMs, Runnable work) {
        handler.postDelayed(work, delayMs);
    }
}
