/*
 * Toasts from any thread: showShortStr and showLongStr go through show, which does nothing until
 * init has stored an Application or when the text is null or empty, and otherwise posts the toast
 * to the main looper. showCustomizeToast needs no init: it builds a centred short toast at once
 * from the given context's application context, on the caller's thread.
 */
package com.obdatix.common.util;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/** Toasts from anywhere, on the main thread, with the Application set by UtilsInit. */
public class ToastUtil2 {

    private static Application application;
    /**
     * Bound to the main looper when the class loads, so every toast posted by show runs on the UI
     * thread whatever thread called it.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void init(Application app) {
        application = app;
    }

    public static void showShortStr(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongStr(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** A toast in the middle of the screen. */
    public static void showCustomizeToast(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context keeps the toast from holding on to an activity that may finish
        // while it is still showing.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static void show(final String text, final int duration) {
        if (application == null || TextUtils.isEmpty(text)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(application, text, duration).show();
            }
        });
    }
}
