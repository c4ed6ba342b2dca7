/*
 * Tracks activity pages through Application.ActivityLifecycleCallbacks and reports page-open and
 * page-close events to Tracker. Resume records the activity's class name as the current page,
 * along with its start time and whether it is a fragment container. It then builds a PAGE_OPEN
 * event, passes it to the subclass hook and uploads it. Pause clears the container flag, turns the
 * stored start time into a duration and uploads PAGE_CLOSE, while stop records the class name as
 * the refer id. The static activity reference and container flag are shared with EventEntity's
 * builder through getChildFragmentName.
 */
package com.quanovan.qtracker.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.annotation.FragmentContainerChecker;
import com.quanovan.qtracker.entity.EventEntity;

import java.lang.ref.SoftReference;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class PageLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final String logTag = PageLifecycleTracker.class.getSimpleName();
    /**
     * A soft reference lets the tracked activity be garbage-collected; get() may then return null.
     */
    protected static SoftReference<Activity> currentActivityRef;
    /**
     * Set from the annotation check on create and resume, and cleared on every pause.
     */
    private static boolean fragmentContainerActive;

    /**
     * 记录Activity启动的开始时间
     */
    private static Map<String, Long> activityStartTimes = new ConcurrentHashMap<>();

    /**
     * 一次埋点的最大时间差
     */
    private static long maxDurationMillis = 24 * 60 * 60 * 1000l;

    /**
     * Sets the page id and container state but records no start time, so no open event is sent
     * until resume.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Tracker.setCurrentPageId(getActivityName(activity));
        fragmentContainerActive = FragmentContainerChecker.isFragmentContainer(activity);
        currentActivityRef = new SoftReference<>(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        String currentId = getActivityName(activity);
        Tracker.setCurrentPageId(currentId);
        fragmentContainerActive = FragmentContainerChecker.isFragmentContainer(activity);
        currentActivityRef = new SoftReference<>(activity);
        long timeMillis = System.currentTimeMillis();
        // A current time with fewer than 13 decimal digits, such as 999999999999, is replaced by
        // the Calendar time.
        if (String.valueOf(timeMillis).length() < 13) { // 如果时间戳为非标准的毫秒值则进行处理
            timeMillis = Calendar.getInstance().getTimeInMillis();
        }
        // Keyed by class name, so a second instance of the same activity class overwrites the
        // first one's start time.
        activityStartTimes.put(currentId, timeMillis);//记录当前页面开始的时间戳

        if (Tracker.getInstance().getBuilder().isDebug()) {
            Log.d(logTag, ">>>>onActivityResumed:" + currentId);
        }
        final EventEntity openPageEventEntity = new EventEntity.EventBuider()
                .setEventType(EventEntity.EVENT_TYPE_PAGE_OPEN)
                .setCurrentId(currentId).builder(false);
        // Runs before the upload so the subclass can change the entity that is sent.
        beforeOpenEventUpload(activity,openPageEventEntity);
        Tracker.getInstance().uploadEventNow(openPageEventEntity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared before the close event is built, so getChildFragmentName returns empty for it.
        fragmentContainerActive = false;
        String currentId = getActivityName(activity);
        // No close event is sent for an activity without a recorded start time.
        if (activityStartTimes.size() > 0 && activityStartTimes.containsKey(currentId)) {
            long duration = 0;
            // If the clock has not moved past the start time, duration stays 0.
            if (System.currentTimeMillis() > activityStartTimes.get(currentId)) {
                long timeMillis = System.currentTimeMillis();
                if (String.valueOf(timeMillis).length() < 13) { // 如果时间戳为非标准的毫秒值则进行处理
                    timeMillis = Calendar.getInstance().getTimeInMillis();
                }
                // 计算耗时时长
                duration = timeMillis - activityStartTimes.get(currentId);
                // Capped at 86,400,000 ms (24 hours), so a 25-hour gap reports 86,400,000.
                if (duration > maxDurationMillis) {
                    duration = maxDurationMillis;
                }
                if (duration < 0) {
                    duration = 0;
                }
            }
            // Removing the entry means a second pause without a resume sends nothing.
            activityStartTimes.remove(currentId);
            if (Tracker.getInstance().getBuilder().isDebug()) {
                Log.d(logTag, ">>>>onActivityPaused:" + currentId + " duration=" + duration);
            }
            final EventEntity closePageEventEntity = new EventEntity.EventBuider()
                    .setEventType(EventEntity.EVENT_TYPE_PAGE_CLOSE)
                    .setCurrentId(currentId)
                    .setDuration(duration)
                    .builder(false);
            Tracker.getInstance().uploadEventNow(closePageEventEntity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Tracker.setCurrentPageReferId(getActivityName(activity));
    }

    public abstract void beforeOpenEventUpload(Activity activity,EventEntity eventEntity);

    /**
     * Uses the component class name, or a fixed placeholder string when the activity or its
     * component name is null.
     */
    public String getActivityName(Activity activity) {
        return activity != null && activity.getComponentName() != null
                ? activity.getComponentName().getClassName() : "activity_or_activity.getComponentName()_is_null";
    }

    /**
     * Fragment 页面名称的获取，通过判断Activity是否有Fragment容器来判断，如果一个Activity是Fragment容器，那么这个Activity下方的Fragment是可视的
     * 则上传该Fragment的路径名，如果非容器中的Fragment则 不对外获取 fragment 名称
     */
    public static String getChildFragmentName() {
        // Rechecks the annotation on the referenced activity; a collected reference yields null,
        // which fails the instanceof test and returns empty.
        if (!fragmentContainerActive || currentActivityRef == null
                || !FragmentContainerChecker.isFragmentContainer(currentActivityRef.get())) {
            return "";
        }
        // The cast holds because the check above confirmed the activity is a FragmentActivity.
        List<Fragment> fragments = ((FragmentActivity) currentActivityRef.get()).getSupportFragmentManager().getFragments();
        // Returns the first visible fragment in the manager's list order, or empty when none is
        // visible.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment.getClass().getName();
            }
        }
        return "";
    }
}
