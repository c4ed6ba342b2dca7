/*
 * Reads the saved token on every request and, when one exists, sets it as the token header before
 * passing the request on.
 */
package com.obdatix.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.common.util.DBUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends the stored login token with every request. */
public class CommonLoginInterceptor implements Interceptor {

    private final Context context;

    public CommonLoginInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String token = DBUtil.getToken(context);
        Request request = chain.request();
        // A null or empty token leaves the request untouched, so it goes out without the header
        // when no token is stored.
        if (!TextUtils.isEmpty(token)) {
            request = request.newBuilder().header("token", token).build();
        }
        return chain.proceed(request);
    }
}
