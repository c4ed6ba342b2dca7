/*
 * Asks the backend, through HttpClient, for two login settings and writes each into the shared
 * preferences file FILE, where other code reads them. Each call runs its request on the io
 * scheduler and returns at once. The preferences change later, and only when the server answers
 * with success and non-null data; a failed or unsuccessful request leaves the stored value as it
 * was.
 */
package com.obdatix.customer.login.helper;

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

/**
 * Fetches which login page the server wants shown (the new one or not) and the user's A/B group,
 * and keeps both for the login navigation.
 */
public class LoginSwitchHelper {

    /**
     * Name of the preferences file both methods write; readers must open the same name.
     */
    public static final String FILE = "login_switch";

    interface LoginSwitchApi {
        /**
         * The Multi-Domain-Name header makes HttpClient send these requests to the host registered
         * under the key api.
         */
        @POST("accountCenter/login/switch")
        @FormUrlEncoded
        @Headers(value = "Multi-Domain-Name:api")
        Observable<Response<BaseResponse<Boolean>>> getNewSwitchTag(@FieldMap Map<String, String> params);

        @POST("accountCenter/login/abTest")
        @FormUrlEncoded
        @Headers(value = "Multi-Domain-Name:api")
        Observable<Response<BaseResponse<String>>> getAbTest(@FieldMap Map<String, String> params);
    }

    public static void getNewSwitchTag(final Context context) {
        // Sends an empty form; the result is handled on an io thread, as nothing switches it back
        // to the main thread.
        HttpClient.create(LoginSwitchApi.class).getNewSwitchTag(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    BaseResponse<Boolean> body = response.body();
                    if (body != null && body.getSuccess() && body.getData() != null) {
                        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                                .putBoolean("newLogin", body.getData()).apply();
                    }
                }, Throwable::printStackTrace);
    }

    public static void getAbTest(final Context context) {
        HttpClient.create(LoginSwitchApi.class).getAbTest(new HashMap<>())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    BaseResponse<String> body = response.body();
                    if (body != null && body.getSuccess() && body.getData() != null) {
                        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit()
                                .putString("abTest", body.getData()).apply();
                    }
                }, Throwable::printStackTrace);
    }
}
