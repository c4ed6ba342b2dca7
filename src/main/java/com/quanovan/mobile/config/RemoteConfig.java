/*
 * Fetches server settings over HTTP and stores them as strings in a private preferences file that
 * getValue reads. Both fetch methods first call init so the preferences exist, then post on an IO
 * thread and save any successful reply with apply. getValue returns the caller's default until
 * init has run, and whenever the stored value is missing or empty.
 */
package com.quanovan.mobile.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.obdatix.common.AppConfig;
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

/**
 * Settings the server hands down (hosts, switches), kept in the "remote_config" preferences
 * file. A stored value wins over the caller's default.
 */
public class RemoteConfig {

    public static final String FILE = "remote_config";
    private static SharedPreferences preferences;

    /**
     * Uses the application context so the preferences do not hold an Activity; each call opens the
     * same file again.
     */
    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Both calls return the whole Retrofit Response, so the body may be null on an error status.
     */
    interface ConfigApi {
        @POST("config/app/versionControl")
        @FormUrlEncoded
        @Headers(value = "Multi-Domain-Name:api")
        Observable<Response<BaseResponse<Map<String, String>>>> versionControl(@FieldMap Map<String, String> params);

        @POST("config/app/apiSignSwitch")
        @FormUrlEncoded
        @Headers(value = "Multi-Domain-Name:api")
        Observable<Response<BaseResponse<Boolean>>> apiSignSwitch(@FieldMap Map<String, String> params);
    }

    /** Fetches this version's settings from the server and keeps them. */
    public static void getVersionControl(Application application) {
        init(application);
        Map<String, String> params = new HashMap<>();
        // String.valueOf turns a null version name into the text "null" rather than failing.
        params.put("version", String.valueOf(AppConfig.versionName));
        HttpClient.create(ConfigApi.class).versionControl(params).subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    BaseResponse<Map<String, String>> body = response.body();
                    // Each entry of the data map is stored under its own key; keys missing from
                    // the reply keep their old values.
                    if (body != null && body.getSuccess() && body.getData() != null) {
                        SharedPreferences.Editor editor = preferences.edit();
                        for (Map.Entry<String, String> entry : body.getData().entrySet()) {
                            editor.putString(entry.getKey(), entry.getValue());
                        }
                        // apply updates the in-memory values at once and writes to disk in the
                        // background, so a getValue right after sees the new values.
                        editor.apply();
                    }
                }, Throwable::printStackTrace);
    }

    /** Fetches whether requests are to be signed, kept as "apiSignSwitch" ("1" or "0"). */
    public static void getApiSignSwitch(Application application) {
        init(application);
        HttpClient.create(ConfigApi.class).apiSignSwitch(new HashMap<>()).subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    BaseResponse<Boolean> body = response.body();
                    if (body != null && body.getSuccess() && body.getData() != null) {
                        // The boolean is stored as text, so getValue can read it like any other
                        // setting.
                        preferences.edit().putString("apiSignSwitch", body.getData() ? "1" : "0").apply();
                    }
                }, Throwable::printStackTrace);
    }

    public static String getValue(String key, String defaultValue) {
        String value = preferences == null ? null : preferences.getString(key, null);
        // An empty stored string also falls back, e.g. getValue("k", "a") with "" stored returns
        // "a".
        return value == null || value.isEmpty() ? defaultValue : value;
    }
}
