/*
 * Init task that sets up the event Tracker and then follows the app's foreground and background
 * switches. On foreground it restores the saved start position, starts heartbeats, records a
 * statistics action and uploads a type-3 event. On background it saves the start position as JSON
 * in preferences, stops heartbeats and uploads a type-4 event. inForeground mirrors the last
 * switch.
 */
package com.beldara.foreground;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beldara.customer.BuildConfig;
import com.beldara.untils.ForegroundTracker;
import com.obdatix.common.http.CommonLoginInterceptor;
import com.obdatix.common.util.Constants;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.entity.StatisticsUtil;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.lib.base.init.InitTask;
import com.obdatix.loglib.AppLogger;
import com.quanovan.mobile.config.RemoteConfig;
import com.quanovan.qtracker.Tracker;
import com.quanovan.qtracker.entity.EventEntity;

public class ImageInitTask extends InitTask {
    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    protected void init(final Application application) {
        // Tracker is set up first because both callbacks use Tracker.getInstance().
        initQtracker(application);

        ForegroundTracker.init(application);
        ForegroundTracker.get().addListener(new ForegroundTracker.ForegroundListener() {
            @Override
            public void onBecameForeground() {
                try {
                    inForeground = true;
                    //foreground状态为true时，如果当前的startPositionId和Sp中存储的startPositionId不相同
                    EventEntity now = Tracker.getInstance().getBuilder().getStartPosition();
                    String start = SPUtil.getStartPosition(application);
                    EventEntity eventEntity = null;
                    // An empty saved value leaves eventEntity null.
                    if (!TextUtils.isEmpty(start)) {
                        eventEntity = JSON.parseObject(start, EventEntity.class);
                    }
                    // With no current start position, the saved one is set even if it is null; an
                    // existing one is replaced only by a non-null saved entry with a different
                    // positionId.
                    if (now == null) {
                        Tracker.getInstance().getBuilder().setStartPosition(eventEntity);
                    } else {
                        if (eventEntity != null && !eventEntity.getPositionId().equals(now.getPositionId())) {
                            Tracker.getInstance().getBuilder().setStartPosition(eventEntity);
                        }
                    }
                } catch (Exception e) {
                    // Failures here are logged and swallowed, so heartbeats and the foreground
                    // event still go out.
                    e.printStackTrace();
                    AppLogger.d(e.getMessage());
                }


                Tracker.getInstance().startSendHeartBeats();

                StatisticsUtil.simpleStatisticsAction(application, "P0740001");

                // Foreground and background events share the position ids 1000, 1001 and 1001 and
                // differ only in event type: 3 here and 4 below.
                EventEntity.EventBuider build = new EventEntity.EventBuider().
                        setThreePositionId(1000L, 1001L, 1001L).
                        setEventType(3);
                Tracker.getInstance().uploadEventNow(build.builder(false));

            }

            @Override
            public void onBecameBackground() {
                try {
                    inForeground = false;

                    EventEntity eventEntity = Tracker.getInstance().getBuilder().getStartPosition();
                    if (eventEntity != null) {
                        // Persisted so that the next foreground switch can restore it, including
                        // the case where the tracker has none by then.
                        SPUtil.setStartPosition(application, JSON.toJSONString(eventEntity));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.d(e.getMessage());
                }

                Tracker.getInstance().stopSendHeartBeats();


                EventEntity.EventBuider build = new EventEntity.EventBuider().
                        setThreePositionId(1000L, 1001L, 1001L).
                        setEventType(4);
                Tracker.getInstance().uploadEventNow(build.builder(false));
            }
        });
    }

    @Override
    public String tag() {
        return "ImageInit";
    }


    /**
     * 初始化qtracker
     */
    private static void initQtracker(final Application application) {
        // Same settings as the DiscipleHttp client, but with only the login interceptor and no
        // gateway interceptor.
        HttpClient.Builder builder = new HttpClient.Builder()
                .baseUrl(RemoteConfig.getValue("UserHost", Constants.DEFAULT_HOST))
                .timeout(30)
                .isDebug(!"PRODUCE".equals(BuildConfig.ENV))
                .addInterceptor(new CommonLoginInterceptor(application))
                .cacheSize(20 * 1024 * 1024)
                .cacheInvalidSec(24 * 60 * 60);
        // Heartbeat time is 1000 * 60 = 60,000 and session timeout is 1000 * 60 * 60 * 2 =
        // 7,200,000, in the tracker's time unit; debug follows the same non-PRODUCE rule as the
        // HTTP builder.
        Tracker.init(application, new Tracker.Config()
                .setDHBuilder(builder)
                .set2XEnable(false)
                .setMinPostEventSize(20)
                .setMaxOnceRequestEventCount(50)
                .setMaxWaitTime(5)
                .setHeartBeatsTime(1000 * 60)
                .setSessionTimeout(1000 * 60 * 60 * 2)
                .setErrorListener(new Tracker.ErrorListener() {
                    @Override
                    public void onError(String error, int code) {

                    }

                    @Override
                    public void onNextError(String json, int code) {

                    }
                })
                .setDebug(!"PRODUCE".equals(BuildConfig.ENV)));


        // Restores the last saved coordinates, passing longitude before latitude. A missing or
        // non-numeric value throws, is printed, and leaves the tracker's location unset.
        try {
            double longitude = Double.parseDouble(SPUtil.getLongitude(application));
            double latitude = Double.parseDouble(SPUtil.getLatitude(application));
            Tracker.getInstance().setLonAndLat(longitude, latitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by the listener on each switch; false until the first foreground callback.
     */
    public static boolean inForeground;
}
