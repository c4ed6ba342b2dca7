/*
 * Builds one process-wide Retrofit client and lets service interfaces be created from it; init
 * must run before create or getInstance, which throw otherwise. Every request passes first through
 * the client's own interceptor, which may move it to another host by its Multi-Domain-Name header,
 * logs it in debug mode and turns runtime failures into IOExceptions. The builder's added
 * interceptors run after it. With a cache size set, GET responses are given a Cache-Control header
 * that lets the disk cache keep them.
 */
package com.obdatix.disciplehttp;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit over OkHttp. A request whose "Multi-Domain-Name" header names a key given to
 * addBaseUrl goes to that key's host instead of the client's base url.
 */
public class HttpClient {

    public static final String DOMAIN_HEADER = "Multi-Domain-Name";
    /**
     * Domain keys to host urls. The map is static, so a key added through any instance holds for
     * every client, and concurrent, so it can be filled while requests run.
     */
    private static final Map<String, String> baseUrls = new ConcurrentHashMap<>();
    private static HttpClient instance;

    private final Retrofit retrofit;

    private HttpClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static void init(Application application, Builder builder) {
        instance = builder.build(application);
    }

    public static HttpClient getInstance() {
        if (instance == null) {
            throw new IllegalStateException("HttpClient.init has not run");
        }
        return instance;
    }

    public static <T> T create(Class<T> service) {
        return getInstance().createService(service);
    }

    public <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Takes effect on the next request; a second url for the same key replaces the first.
     */
    public void addBaseUrl(String key, String url) {
        baseUrls.put(key, url);
    }

    /** Moves a request to the host of its Multi-Domain-Name key, keeping its path past base. */
    static Request redirect(Request request, String base) {
        String key = request.header(DOMAIN_HEADER);
        if (key == null) {
            return request;
        }
        // The header is always removed, so it never reaches the server, even when the key has no
        // host or the url is not under base.
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_HEADER);
        String target = baseUrls.get(key);
        String url = request.url().toString();
        if (target != null && url.startsWith(base)) {
            // Example: base B/ and url B/accountCenter/login/switch, with key api mapped to T,
            // give T resolved with accountCenter/login/switch; as in any url resolve, a T path not
            // ending in a slash loses its last segment.
            builder.url(HttpUrl.get(target).resolve(url.substring(base.length())));
        }
        return builder.build();
    }

    public interface NetCrashCallback {
        void onNetCrashhCallback(Throwable throwable);
    }

    public static class Builder {
        private String baseUrl;
        /**
         * Seconds, applied separately to connect, read and write.
         */
        private int timeout = 30;
        private boolean debug;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private int cacheSize;
        private int cacheInvalidSec;
        private NetCrashCallback netCrashCallback;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder timeout(int seconds) {
            this.timeout = seconds;
            return this;
        }

        public Builder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder cacheSize(int bytes) {
            this.cacheSize = bytes;
            return this;
        }

        public Builder cacheInvalidSec(int seconds) {
            this.cacheInvalidSec = seconds;
            return this;
        }

        public Builder setNetCrashhCallback(NetCrashCallback callback) {
            this.netCrashCallback = callback;
            return this;
        }

        public HttpClient build(Context context) {
            // Fixed here, unlike debug and netCrashCallback, which the interceptor reads from the
            // builder on each request.
            final String base = baseUrl;
            OkHttpClient.Builder ok = new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request request = redirect(chain.request(), base);
                        if (debug) {
                            Log.d("HttpClient", request.method() + " " + request.url());
                        }
                        // A RuntimeException from later in the chain goes to netCrashCallback and
                        // is rethrown as an IOException, so the caller gets it as a failed
                        // request.
                        try {
                            return chain.proceed(request);
                        } catch (RuntimeException e) {
                            if (netCrashCallback != null) {
                                netCrashCallback.onNetCrashhCallback(e);
                            }
                            throw new IOException(e);
                        }
                    });
            for (Interceptor interceptor : interceptors) {
                ok.addInterceptor(interceptor);
            }
            // Cache size is in bytes; zero or less leaves the client without a cache.
            if (cacheSize > 0) {
                ok.cache(new Cache(new File(context.getCacheDir(), "http"), cacheSize));
                ok.addNetworkInterceptor(chain -> {
                    okhttp3.Response response = chain.proceed(chain.request());
                    // Only GET responses get the header; others pass unchanged. Example:
                    // cacheInvalidSec 60 gives public, max-age=60, replacing any Cache-Control the
                    // server sent.
                    if (!"GET".equals(chain.request().method())) {
                        return response;
                    }
                    return response.newBuilder()
                            .header("Cache-Control", "public, max-age=" + cacheInvalidSec).build();
                });
            }
            // Retrofit rejects a null base, or one whose path does not end in a slash, when the
            // client is built.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(base)
                    .client(ok.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            return new HttpClient(retrofit);
        }
    }
}
