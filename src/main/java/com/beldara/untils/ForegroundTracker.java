/*
 * An application-wide activity lifecycle callback that counts started activities to tell whether
 * the app is in the foreground. It notifies registered listeners when that count rises from zero
 * or settles back at zero. It is a lazily created singleton: init registers it with the
 * Application, and the get overloads either initialise it or require that init already ran. It
 * also forwards resume and pause to MobclickAgent and tags open events with a business id and type
 * taken from intent extras. When a remote flag is on, it reports a view for each resumed activity
 * one second later.
 */
package com.beldara.untils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obdatix.common.util.BaseLifecycleCallbacks;
import com.obdatix.common.util.log.LogUtil;
import com.obdatix.lib.Remark;
import com.obdatix.lib.qtsrouterapi.route.parser.RouteParamParser;
import com.quanovan.mobile.config.RemoteConfig;
import com.quanovan.mobile.track.sdk.core.view.ViewTracker;
import com.quanovan.qtracker.entity.EventEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks app foreground/background transitions. Only transitions between
 * foreground and background states (and vice versa) are reported to listeners.
 */
public class ForegroundTracker extends BaseLifecycleCallbacks {

    public final static long CHECK_DELAY_MS = 500;
    public static final String TAG = ForegroundTracker.class.getSimpleName();

    public interface ForegroundListener {

        void onBecameForeground();

        void onBecameBackground();
    }

    /**
     * Created once by init and never cleared, so every later get returns the same registered
     * callback.
     */
    private static ForegroundTracker instance;

    /**
     * Bound to the main looper so a posted background check runs after the current lifecycle
     * callback has returned.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the most recently posted check so that a following start or stop can cancel it before
     * it runs.
     */
    private Runnable backgroundCheck;
    /**
     * increment/decrement based on whether we're in started state
     */
    private int startedCount;

    /**
     * Copy-on-write lets a listener add or remove listeners while a notification loop is running,
     * without a ConcurrentModificationException.
     */
    private List<ForegroundListener> listeners
            = new CopyOnWriteArrayList<ForegroundListener>();

    /**
     * Idempotent: only the first call creates and registers the instance, so repeated calls never
     * register duplicate callbacks.
     */
    public static ForegroundTracker init(Application app) {
        if (instance == null) {
            instance = new ForegroundTracker();
            app.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public static ForegroundTracker get(Application app) {
        init(app);
        return instance;
    }

    /**
     * Initialises through the context's application context. It throws IllegalStateException when
     * the tracker is not yet created and that context is not an Application.
     */
    public static ForegroundTracker get(Context ctx) {
        if (instance == null) {
            Context appCtx = ctx.getApplicationContext();
            if (appCtx instanceof Application) {
                init((Application) appCtx);
            } else {
                throw new IllegalStateException(
                        "Foreground is not initialised and cannot obtain the Application object");
            }
        }
        return instance;
    }

    /**
     * Throws until init or one of the parameterised get methods has run at least once.
     */
    public static ForegroundTracker get() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Foreground is not initialised - invoke at least once with parameterised init/get");
        }
        return instance;
    }

    /**
     * True while at least one activity is between onActivityStarted and onActivityStopped.
     */
    public boolean isForeground() {
        return startedCount != 0;
    }

    public boolean isBackground() {
        return startedCount == 0;
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        MobclickAgent.onResume(activity);
        trackActivityView(activity);
    }

    @Override
    public void beforeOpenEventUpload(Activity activity, EventEntity eventEntity) {
        // Uses the first of these extras that is present, checked in this order: partJobId (type
        // 1), practiceId (type 3), taskBaseId (type 2), companyAreaId (type 12). If none is
        // present, the event gets id 0 and type 0. The whole step is skipped when the activity,
        // its intent, its extras or the entity is null.
        if (activity != null && activity.getIntent() != null && eventEntity != null && activity.getIntent().getExtras() != null) {
            long expId = 0;
            int expType = 0;
            Bundle extras = activity.getIntent().getExtras();
            if(extras.containsKey("partJobId")){
                Object partJobId = extras.get("partJobId");
                // The id may arrive as a String or a Long. "123" parses to 123. An empty string or
                // "null" gives 0, and an unparsable string leaves 0 after the stack trace prints.
                // Any other type also leaves 0, but the type is still set.
                if(partJobId instanceof String){
                    //当做String类型来处理，避免类型转换出现异常
                    String partJobIdNew = extras.getString("partJobId");
                    try {
                        if(TextUtils.isEmpty(partJobIdNew) || "null".equals(partJobIdNew)){
                            expId = 0;
                        }else{
                            expId = Long.parseLong(partJobIdNew);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (partJobId instanceof Long){
                    expId = extras.getLong("partJobId", 0);
                }
                expType = 1;
            } else if (activity.getIntent().hasExtra("practiceId")) {
                // Bundle returns the default 0 when the stored value is not a long, so this never
                // throws on a wrong type.
                expId = activity.getIntent().getLongExtra("practiceId", 0);
                expType = 3;
            } else if (activity.getIntent().hasExtra("taskBaseId")) {
                Object taskBaseId = extras.get("taskBaseId");
                if(taskBaseId instanceof String){
                    //当做String类型来处理，避免转换出现异常
                    String taskBaseIdNew = extras.getString("taskBaseId");
                    try {
                        if(TextUtils.isEmpty(taskBaseIdNew) || "null".equals(taskBaseIdNew)){
                            expId = 0;
                        }else{
                            expId = Long.parseLong(taskBaseIdNew);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (taskBaseId instanceof Long){
                    expId = extras.getLong("taskBaseId", 0);
                }
                expType = 2;
            } else if (activity.getIntent().hasExtra("companyAreaId")) {
                // Read as an int and widened to long for setBusinessId.
                expId = activity.getIntent().getIntExtra("companyAreaId", 0);
                expType = 12;
            }
            eventEntity.setBusinessId(expId);
            eventEntity.setBusinessType(expType);
        }
    }

    public void trackActivityView(final Activity activity) {
        // Off unless the remote value "trackerViewDisplay" is exactly "1"; when the key is absent,
        // the default "0" keeps it off.
        if ("1".equals(RemoteConfig.getValue("trackerViewDisplay", "0"))) {
            // The report runs 1000 ms after the resume, on the thread that called this method.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        // On API 26 and above, a FragmentActivity that currently holds any support
                        // fragment is skipped entirely.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (activity instanceof FragmentActivity) {
                                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                                if (fragmentManager != null && fragmentManager.getFragments() != null && fragmentManager.getFragments().size() > 0) {
                                    //当前页面有fragment展示，放弃上报
                                    return;
                                }
                            }
                        }

                        String activityName = getActivityName(activity);
                        // The listed container pages are excluded by substring match on the
                        // activity name, and the report also needs a window with a decor view.
                        if (activity != null && !activityName.contains("MainFragmentActivity")
                                && !activityName.contains("WorkDetailContainerNewActivity")
                                && !activityName.contains("ExchangeMallActivity")
                                && !activityName.contains("BeanShopHomeActivity")
                                && !activityName.contains("SignArchiveActivity")
                                && !activityName.contains("InternSignArchiveActivity")
                                && !activityName.contains("CollectionActivity")
                                && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                            if (activity.getIntent() != null && activity.getIntent().getExtras() != null) {
                                Bundle extras = activity.getIntent().getExtras();
                                Remark remark = new Remark();
                                remark.partJobId = RouteParamParser.parse(extras, "partJobId", 0L);
                                remark.activityId = RouteParamParser.parse(extras, "activityId", 0);
                                // The remark is set only when either id is positive; otherwise
                                // ViewTracker.remark keeps whatever value it held before.
                                if (remark.partJobId > 0 || remark.activityId > 0) {
                                    ViewTracker.remark = JSON.toJSONString(remark);
                                    Log.d(TAG, "--> show remark" + ViewTracker.remark);
                                }
                            }
                            ViewTracker.trackView(activity.getWindow().getDecorView());
                        }

                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        super.onActivityCreated(activity, bundle);
        activity.getIntent().getExtras();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //两个 activity 之间的切换可能是 activity 生命周期的顺序是
        //A onpause B onCreate B onStart B onResume A onStop
        //这样的情况下 startedCount 就不会变为 0
        boolean wasBackground = startedCount == 0;
        startedCount++;
        // Only a move from zero to one started activity counts as going to the foreground. On
        // either branch, any pending background check is cancelled, so a stop followed by a start
        // before the check runs never reports background.
        if (wasBackground) {
            if (backgroundCheck != null) {
                handler.removeCallbacks(backgroundCheck);
            }
            LogUtil.d(TAG, "went foreground");
            // Each listener is called inside its own try block, so one listener that throws does
            // not stop the rest from being notified.
            for (ForegroundListener l : listeners) {
                try {
                    l.onBecameForeground();
                } catch (Exception exc) {
                    LogUtil.d(TAG, "Listener threw exception!:" + exc.toString());
                }
            }
        } else {
            if (backgroundCheck != null) {
                handler.removeCallbacks(backgroundCheck);
            }
            LogUtil.d(TAG, "still foreground");
        }

    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        startedCount--;
        // The count is clamped so a stop without a counted start cannot drive it below zero.
        if (startedCount < 0) {
            startedCount = 0;
        }

        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
        }
        // The check is posted rather than run inline, and reassigning the field means at most one
        // check is queued at a time. Example: A stops (count 1 to 0) and a check is posted. If B
        // starts before the check runs, the check is removed. If not, it sees 0 and calls
        // onBecameBackground.
        handler.post(backgroundCheck = new Runnable() {
            @Override
            public void run() {
                if (startedCount == 0) {
                    LogUtil.d(TAG, "went background");
                    for (ForegroundListener l : listeners) {
                        try {
                            l.onBecameBackground();
                        } catch (Exception exc) {
                            LogUtil.d(TAG, "Listener threw exception!:" + exc.toString());
                        }
                    }
                } else {
                    LogUtil.d(TAG, "still foreground");
                }
            }
        });
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any activity being destroyed clears the shared remark, so the next tracked view carries
        // no ids unless its own extras set them.
        ViewTracker.remark = "";
    }
}
