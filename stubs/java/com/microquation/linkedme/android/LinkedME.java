// Stand-in for the LinkedME deep-link SDK (a vendor AAR, not served): keeps the settings the app
// makes; the deep-link intents themselves reach the handle activity as plain intents.
package com.microquation.linkedme.android;

import android.content.Context;

public final class LinkedME {

    private static LinkedME instance;
    private final Context context;
    private boolean immediate = true;
    private String handleActivity;

    private LinkedME(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LinkedME getInstance(Context context) {
        if (instance == null) {
            instance = new LinkedME(context);
        }
        return instance;
    }

    public static LinkedME getInstance() {
        return instance;
    }

    public LinkedME setImmediate(boolean immediate) {
        this.immediate = immediate;
        return this;
    }

    public LinkedME setHandleActivity(String activityName) {
        this.handleActivity = activityName;
        return this;
    }

    public String getHandleActivity() {
        return handleActivity;
    }
}
