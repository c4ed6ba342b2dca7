/*
 * Reports an opened push to the server. sendNotificationMsg builds the form fields type, dataId
 * and pushOrderNumber, creates the Retrofit NotificationApi through HttpClient, and posts them to
 * message/push/open. The request is subscribed on the io scheduler, so the caller never waits for
 * it. The answer is ignored, and a failure is only printed.
 */
package com.obdatix.common.util.notification;

import android.content.Context;

import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/** Tells the server that the user opened a push message. */
public class NotificationHelper {

    /**
     * One shared instance, created when the class loads and returned by getInstance.
     */
    private static final NotificationHelper INSTANCE = new NotificationHelper();

    interface NotificationApi {
        @POST("message/push/open")
        @FormUrlEncoded
        @Headers(value = "Multi-Domain-Name:api")
        Observable<Response<BaseResponse<Object>>> pushOpened(@FieldMap Map<String, String> params);
    }

    public static NotificationHelper getInstance() {
        return INSTANCE;
    }

    public void sendNotificationMsg(Context context, int type, String dataId, String pushOrderNumber) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("dataId", dataId);
        // A null order number is sent as an empty field rather than dropped; dataId is put in as
        // given.
        params.put("pushOrderNumber", pushOrderNumber == null ? "" : pushOrderNumber);
        // Fire and forget: nothing is returned to the caller.
        HttpClient.create(NotificationApi.class).pushOpened(params).subscribeOn(Schedulers.io())
                .subscribe(response -> { }, Throwable::printStackTrace);
    }
}
