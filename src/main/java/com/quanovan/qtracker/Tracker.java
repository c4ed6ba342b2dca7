/*
 * A single Tracker, made by init and read through getInstance, owns a main-thread Handler, a
 * pending queue and the session state. addEvent and flush share the queue under the instance lock,
 * and flush hands batches to send. send stamps each event's time and location, renews the session
 * id after a long gap, and posts the batch through Retrofit on an io thread. Failures reach
 * Config's ErrorListener. getInstance returns null until init runs, so callers check for null.
 */
package com.quanovan.qtracker;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.quanovan.qtracker.entity.EventEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Collects tracking events and uploads them: addEvent batches them (sent once minPostEventSize
 * are waiting or maxWaitTime seconds passed), uploadEventNow sends one at once. Heartbeats go out
 * every heartBeatsTime ms while started. A session ends after sessionTimeout ms without events.
 */
public class Tracker {

    /**
     * Null until init. Each init call replaces it with a fresh instance.
     */
    private static Tracker instance;
    /**
     * Static, so pages can set ids before init; events read them when they are built.
     */
    private static String currentPageId = "";
    private static String currentPageReferId = "";

    private final Application application;
    private final Config config;
    private final TrackerApi api;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Events waiting for a flush. They are touched only inside the synchronized addEvent and
     * flush.
     */
    private final List<EventEntity> pending = new ArrayList<>();
    private String sessionId = UUID.randomUUID().toString();
    /**
     * 0 until the first send, so the first send never starts a new session.
     */
    private long lastEventTime;
    private double lon;
    private double lat;
    private boolean heartBeating;

    /**
     * Both methods use the same path and differ only in their Multi-Domain-Name header;
     * config.enable2X picks one per request.
     */
    interface TrackerApi {
        @POST("qtracker/event/upload")
        @Headers(value = "Multi-Domain-Name:QTRACKER_HOST_URL")
        Observable<Response<BaseResponse<Object>>> upload(@Body Map<String, Object> body);

        @POST("qtracker/event/upload")
        @Headers(value = "Multi-Domain-Name:QTRACKER_HOST_URL_NEW")
        Observable<Response<BaseResponse<Object>>> upload2X(@Body Map<String, Object> body);
    }

    /**
     * Kept as one instance so removeCallbacks in addEvent cancels exactly the flush that was
     * scheduled.
     */
    private final Runnable flushTask = this::flush;

    private final Runnable heartBeat = new Runnable() {
        @Override
        public void run() {
            // The flag ends the chain after stopSendHeartBeats. Otherwise the beat reposts itself,
            // so one goes out every heartBeatsTime ms.
            if (!heartBeating) {
                return;
            }
            // Heartbeats skip the queue and go out at once.
            uploadEventNow(new EventEntity.EventBuider()
                    .setEventType(EventEntity.EVENT_TYPE_HEART_BEAT).builder(false));
            handler.postDelayed(this, config.heartBeatsTime);
        }
    };

    private Tracker(Application application, Config config) {
        this.application = application;
        this.config = config;
        // Without a builder, api stays null, and send stamps events but uploads nothing.
        HttpClient client = config.dhBuilder == null ? null : config.dhBuilder.build(application);
        this.api = client == null ? null : client.createService(TrackerApi.class);
    }

    public static void init(Application application, Config config) {
        instance = new Tracker(application, config);
    }

    public static Tracker getInstance() {
        return instance;
    }

    public static void setCurrentPageId(String pageId) {
        currentPageId = pageId;
    }

    public static String getCurrentPageId() {
        return currentPageId;
    }

    public static void setCurrentPageReferId(String referId) {
        currentPageReferId = referId;
    }

    public static String getCurrentPageReferId() {
        return currentPageReferId;
    }

    public Config getBuilder() {
        return config;
    }

    public void setLonAndLat(double lon, double lat) {
        this.lon = lon;
        this.lat = lat;
    }

    public void startSendHeartBeats() {
        // The guard keeps a second start from posting a second chain, which would double the beat
        // rate.
        if (!heartBeating) {
            heartBeating = true;
            handler.postDelayed(heartBeat, config.heartBeatsTime);
        }
    }

    public void stopSendHeartBeats() {
        heartBeating = false;
        handler.removeCallbacks(heartBeat);
    }

    /** Sends the day's active event, once per calendar day. */
    public void postDataEveryDay() {
        // The day comes from the device's default time zone, so the daily event follows the local
        // calendar.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        SharedPreferences sp = application.getSharedPreferences("qtracker", Context.MODE_PRIVATE);
        if (!today.equals(sp.getString("lastDailyPost", ""))) {
            // The day is stored before the upload, so a failed upload is not retried that day.
            sp.edit().putString("lastDailyPost", today).apply();
            uploadEventNow(new EventEntity.EventBuider().setEventType(EventEntity.EVENT_TYPE_SHOW)
                    .setEventId("DAILY_ACTIVE").builder(false));
        }
    }

    /** Queues an event; the batch goes out when full or after maxWaitTime seconds. */
    public synchronized void addEvent(EventEntity event) {
        pending.add(event);
        // With the default of 20, the 20th queued event cancels the timer and flushes at once. A
        // size of 1 or less flushes on every add.
        if (pending.size() >= config.minPostEventSize) {
            handler.removeCallbacks(flushTask);
            flush();
        } else if (pending.size() == 1) {
            // Only the first queued event starts the timer, so the wait runs from the oldest
            // event. The default of 5 s becomes a 5000 ms delay.
            handler.postDelayed(flushTask, config.maxWaitTime * 1000L);
        }
    }

    public void uploadEventNow(EventEntity event) {
        List<EventEntity> one = new ArrayList<>();
        one.add(event);
        send(one);
    }

    /** Sends every queued event, maxOnceRequestEventCount to a request. */
    public synchronized void flush() {
        while (!pending.isEmpty()) {
            // The Math.max keeps a zero or negative cap from looping forever on empty batches. For
            // example, 120 pending with a cap of 50 gives batches of 50, 50 and 20.
            int count = Math.min(pending.size(), Math.max(1, config.maxOnceRequestEventCount));
            // subList is a view of pending, so the batch is copied before that range is cleared.
            List<EventEntity> batch = new ArrayList<>(pending.subList(0, count));
            pending.subList(0, count).clear();
            send(batch);
        }
    }

    private void send(List<EventEntity> events) {
        long now = System.currentTimeMillis();
        // With the default two-hour timeout, an event that comes 2 h and 1 ms after the previous
        // send opens a new session.
        if (lastEventTime > 0 && now - lastEventTime > config.sessionTimeout) {
            sessionId = UUID.randomUUID().toString();
        }
        lastEventTime = now;
        for (EventEntity event : events) {
            // Every event in a batch gets the send time, not the time it was added. The location
            // is "0.0" until setLonAndLat runs.
            event.setTimestamp(now);
            event.setLon(String.valueOf(lon));
            event.setLat(String.valueOf(lat));
        }
        if (api == null) {
            return;
        }
        Map<String, Object> body = new HashMap<>();
        body.put("sessionId", sessionId);
        body.put("events", events);
        (config.enable2X ? api.upload2X(body) : api.upload(body))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    BaseResponse<Object> result = response.body();
                    // For a non-2xx answer Retrofit's body() is null, so the listener gets "null"
                    // and the HTTP code.
                    if (config.errorListener != null && (result == null || !result.getSuccess())) {
                        config.errorListener.onNextError(String.valueOf(result == null ? null : result.getMsg()),
                                response.code());
                    }
                }, e -> {
                    if (config.debug) {
                        Log.d("Tracker", "upload failed", e);
                    }
                    // Transport failures carry no HTTP status and report -1.
                    if (config.errorListener != null) {
                        config.errorListener.onError(String.valueOf(e.getMessage()), -1);
                    }
                });
    }

    public interface ErrorListener {
        void onError(String error, int code);

        void onNextError(String json, int code);
    }

    /**
     * The defaults are a batch of 20, 50 events per request, a 5 s wait, a 60 s heartbeat and a 2
     * h session. Fields are read when used, so changes made through getBuilder apply to later
     * calls, except dhBuilder, which is read only in the constructor.
     */
    public static class Config {
        private HttpClient.Builder dhBuilder;
        private boolean enable2X;
        private int minPostEventSize = 20;
        private int maxOnceRequestEventCount = 50;
        private int maxWaitTime = 5;
        private int heartBeatsTime = 60 * 1000;
        private int sessionTimeout = 2 * 60 * 60 * 1000;
        private ErrorListener errorListener;
        private boolean debug;
        private EventEntity startPosition;

        public Config setDHBuilder(HttpClient.Builder builder) {
            this.dhBuilder = builder;
            return this;
        }

        public Config set2XEnable(boolean enable) {
            this.enable2X = enable;
            return this;
        }

        public Config setMinPostEventSize(int size) {
            this.minPostEventSize = size;
            return this;
        }

        public Config setMaxOnceRequestEventCount(int count) {
            this.maxOnceRequestEventCount = count;
            return this;
        }

        /** Seconds a queued event may wait. */
        public Config setMaxWaitTime(int seconds) {
            this.maxWaitTime = seconds;
            return this;
        }

        /**
         * Passed straight to postDelayed as milliseconds.
         */
        public Config setHeartBeatsTime(int millis) {
            this.heartBeatsTime = millis;
            return this;
        }

        public Config setSessionTimeout(int millis) {
            this.sessionTimeout = millis;
            return this;
        }

        public Config setErrorListener(ErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public Config setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public boolean isDebug() {
            return debug;
        }

        /** The event that opened the current path through the app (see EventBuider.builder). */
        public EventEntity getStartPosition() {
            return startPosition;
        }

        public void setStartPosition(EventEntity startPosition) {
            this.startPosition = startPosition;
        }
    }
}
