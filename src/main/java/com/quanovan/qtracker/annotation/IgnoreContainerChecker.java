/*
 * Reports whether an activity or support fragment class carries the IgnoreContainer annotation;
 * both public overloads return false for a null argument and hand the class lookup to one private
 * helper.
 */
package com.quanovan.qtracker.annotation;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * 作为容器的 Activity 和 Fragment  IgnoreContainer 的注解检测工具类
 */
public class IgnoreContainerChecker {

    public static boolean isIgnoreContainer(Activity activity){
        return  activity!=null ? hasIgnoreContainerAnnotation(activity.getClass()):false;
    }

    public static boolean isIgnoreContainer(Fragment fragment){
        return fragment!=null ? hasIgnoreContainerAnnotation(fragment.getClass()):false;
    }

    private static boolean hasIgnoreContainerAnnotation(Class clazz){
        return clazz!=null && clazz.getAnnotation(IgnoreContainer.class) != null;
    }
}
