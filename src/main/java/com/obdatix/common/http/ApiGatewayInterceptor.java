/*
 * An OkHttp interceptor that copies each request, sets seven fixed headers from static config and
 * device values, and passes the copy on.
 */
package com.obdatix.common.http;

import android.content.Context;

import com.obdatix.common.AppConfig;
import com.obdatix.common.util.Constants;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Adds the gateway's headers: app key, version, channel and the device values. */
public class ApiGatewayInterceptor implements Interceptor {

    private final Context context;

    public ApiGatewayInterceptor(Context context) {
        // Keeps the application context, so the interceptor never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header replaces any same-named header already present, and String.valueOf turns a null
        // value into the text "null" rather than failing.
        return chain.proceed(chain.request().newBuilder()
                .header("appKey", String.valueOf(AppConfig.appKey))
                .header("version", String.valueOf(AppConfig.versionName))
                .header("versionCode", String.valueOf(AppConfig.versionCode))
                .header("channel", String.valueOf(Constants.CHANNEL))
                .header("osType", "android")
                .header("ma", String.valueOf(ExtraCommonParamEntity.maCold))
                .header("ia", String.valueOf(ExtraCommonParamEntity.iaCold))
                .build());
    }
}
