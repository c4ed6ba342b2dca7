package com.obdatix.lib.qtsrouterapi.route.navigator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;

/**
 * The app's router over ARouter. A path that starts with "/" is an ARouter route; any other path
 * (such as "QTSThird") goes to the CustomNavigation set by the app.
 */
public class RouteNavigator {

    private static CustomNavigation customNavigation;

    private final String path;
    private final Bundle bundle = new Bundle();

    public interface CustomNavigation {
        void performCustomNavigation(String path, Bundle bundle);
    }

    private RouteNavigator(String path) {
        this.path = path;
    }

    /** debugLevel 0 is production; any other value turns on ARouter's log. */
    public static void init(Application application, int debugLevel) {
        if (debugLevel != 0) {
            ARouter.openLog();
        }
        ARouter.init(application);
    }

    public static void setCustomNavigation(CustomNavigation navigation) {
        customNavigation = navigation;
    }

    public static RouteNavigator newInstance(String path) {
        return new RouteNavigator(path);
    }

    public RouteNavigator withBundle(Bundle extras) {
        if (extras != null) {
            bundle.putAll(extras);
        }
        return this;
    }

    public RouteNavigator withString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public RouteNavigator withLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public RouteNavigator withInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public RouteNavigator withBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public RouteNavigator withSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public void navigation() {
        navigation(null);
    }

    public void navigation(Context context) {
        navigation(context, -1);
    }

    /** Starts the route; with an Activity and a requestCode >= 0 the result comes back to it. */
    public void navigation(Context context, int requestCode) {
        if (path == null || !path.startsWith("/")) {
            if (customNavigation != null) {
                customNavigation.performCustomNavigation(path, bundle);
            }
            return;
        }
        if (context instanceof Activity && requestCode >= 0) {
            ARouter.getInstance().build(path).with(bundle).navigation((Activity) context, requestCode);
        } else {
            ARouter.getInstance().build(path).with(bundle).navigation(context);
        }
    }
}
