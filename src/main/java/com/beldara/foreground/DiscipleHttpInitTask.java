/*
 * Init task with process value 2 that builds the shared HttpClient. It takes its base URL from
 * remote config key UserHost or DEFAULT_HOST and uses timeout 30, debug in every ENV but PRODUCE,
 * and the gateway and login interceptors. It adds a 20 MiB cache (20,971,520 bytes) invalidated
 * after 86,400 seconds, then extra named base URLs.
 */
package com.beldara.foreground;

import android.app.Application;

import com.beldara.customer.BuildConfig;
import com.obdatix.common.http.ApiGatewayInterceptor;
import com.obdatix.common.http.CommonLoginInterceptor;
import com.obdatix.common.util.Constants;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.lib.base.init.InitTask;
import com.quanovan.mobile.config.RemoteConfig;

public class DiscipleHttpInitTask extends InitTask {
    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 2;
    }

    @Override
    protected void init(Application application) {
        initDiscipleHttp(application);
    }

    @Override
    public String tag() {
        return "DiscipleHttpInit";
    }


    /**
     * 初始化网络请求
     */
    private void initDiscipleHttp(Application application) {
        //DiscipleHttp
        HttpClient.init(application, new HttpClient.Builder()
                .baseUrl(RemoteConfig.getValue("UserHost", Constants.DEFAULT_HOST))
                .timeout(30)
                .isDebug(!"PRODUCE".equals(BuildConfig.ENV))
                .addInterceptor(new ApiGatewayInterceptor(application))
                .addInterceptor(new CommonLoginInterceptor(application))
                .cacheSize(20 * 1024 * 1024)
                .cacheInvalidSec(24 * 60 * 60)
                .setNetCrashhCallback(new HttpClient.NetCrashCallback() {
                    @Override
                    public void onNetCrashhCallback(Throwable throwable) {

                    }
                })
        );

        // Named base URLs are added on the client built just above, so they must follow
        // HttpClient.init; the second argument of each RemoteConfig.getValue is the fallback host.
        HttpClient.getInstance().addBaseUrl("PERSONAL", Constants.PERSONAL_HOST);
        HttpClient.getInstance().addBaseUrl("api", RemoteConfig.getValue("ApiHost", Constants.DEFAULT_HOST));
        HttpClient.getInstance().addBaseUrl("upload", Constants.UPLOAD_HOST);
        HttpClient.getInstance().addBaseUrl("auth", RemoteConfig.getValue("AuthCredit", Constants.AUTH_HOST));
        HttpClient.getInstance().addBaseUrl("qtBao", RemoteConfig.getValue("QTBao", Constants.QTBAO_HOST));
        HttpClient.getInstance().addBaseUrl("statistic", RemoteConfig.getValue("Statistics", Constants.STATISTICS_HOST));
        HttpClient.getInstance().addBaseUrl("promotion", Constants.PROMOTION_HOST);
        // Uses the same ApiHost key and default as the api entry, so both names resolve to the
        // same host.
        HttpClient.getInstance().addBaseUrl("QTRACKER_HOST_URL", RemoteConfig.getValue("ApiHost", Constants.DEFAULT_HOST));
        // The newer tracker name reads TrackApiHost, with TRACK_HOST as its default.
        HttpClient.getInstance().addBaseUrl("QTRACKER_HOST_URL_NEW", RemoteConfig.getValue("TrackApiHost", Constants.TRACK_HOST));

    }


}
