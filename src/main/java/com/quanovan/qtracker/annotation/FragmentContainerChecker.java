/*
 * Reports whether an activity is a FragmentActivity whose class carries the FragmentContainer
 * annotation; any other activity, including null, yields false because the instanceof test fails
 * first.
 */
package com.quanovan.qtracker.annotation;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

/**
 * app中fragment作为主要容器的判断工具类
 */
public class FragmentContainerChecker {

    public static boolean isFragmentContainer(Activity activity) {
        if (activity instanceof FragmentActivity) {
            return hasFragmentContainerAnnotation(activity.getClass());
        }
        return false;
    }

    private static boolean hasFragmentContainerAnnotation(Class clazz) {
        return clazz != null && clazz.getAnnotation(FragmentContainer.class) != null;
    }
}
