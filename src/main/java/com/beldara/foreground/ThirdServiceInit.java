/*
 * Sets up page routing at startup and handles two custom route paths. Each path asks the server
 * for a jump URL and opens that URL in the common web page. doInit first stores the Application,
 * starts RouteNavigator with this object as its custom navigation handler and loads router-method
 * and region data on a background thread. It then registers common routes, but only when the
 * stored privacy flag is set. performCustomNavigation uses the Application stored by
 * initThirdServiceAsync. Both paths open a successful non-empty URL at "/common/baseweb" under
 * "prdUrl", and send a login error while logged out to "/login/login".
 */
package com.beldara.foreground;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.beldara.api.TaskThirdApi;
import com.obdatix.common.AppConfig;
import com.obdatix.common.http.DefaultTransformer;
import com.obdatix.common.route.CommonRouteInit;
import com.obdatix.common.util.AppLaunchUtil;
import com.obdatix.common.util.CommonUtil;
import com.obdatix.common.util.LoginUtil;
import com.obdatix.common.util.RegionUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.HttpClient;
import com.obdatix.disciplehttp.exception.LoginException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.disciplehttp.subscribe.ToastObserver;
import com.obdatix.lib.base.init.InitTask;
import com.obdatix.lib.qtsrouterapi.QtsRMethod;
import com.obdatix.lib.qtsrouterapi.route.navigator.RouteNavigator;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方外跳<br/>
 * 依赖隐私弹窗<br/>
 */
public class ThirdServiceInit extends InitTask
        implements RouteNavigator.CustomNavigation {

    /**
     * Created on the first custom navigation and reused after that.
     */
    private TaskThirdApi thirdJumpApi;
    /**
     * Set in initThirdServiceAsync and used for request transformers, observers and navigation in
     * performCustomNavigation, so it is still null until that method has run.
     */
    private Application application;

    @Override
    public String tag() {
        return "ThirdServiceAsyncInit";
    }

    @Override
    public boolean needPermission() {
        return false;
    }

    @Override
    public int process() {
        return 1;
    }

    @Override
    protected void doInit(Application application) {
        // Navigation setup always runs, while route registration in checkPrivacyAndInit is skipped
        // until the user has agreed to the privacy policy.
        initThirdServiceAsync(application);
        checkPrivacyAndInit(application);
    }

    /**
     * Static, so it can be called without an instance; it reads the stored privacy flag on each
     * call and returns without doing anything while the flag is false.
     */
    public static void checkPrivacyAndInit(Application application) {
        boolean isPrivacy = SPUtil.getPrivacy(application);

        //如果用户未同意隐私政策，则不初始化
        if (!isPrivacy) {
            return;
        }

        initRouter(application);
    }


    /**
     * 初始化外跳和部分异步外跳用到的中间件
     */
    public void initThirdServiceAsync(final Application application) {

        this.application = application;

        // 非生产环境开启ARouter调试和日志
        if (!"PRODUCE".equals(AppConfig.env)) {
            ARouter.openDebug();
            ARouter.openLog();
        }
        //启动RouterNavigator框架
        RouteNavigator.init(application, "PRODUCE".equals(AppConfig.env) ? 0 : 1);
        // 设置自定义跳转
        RouteNavigator.setCustomNavigation(this);

        //区域逻辑
        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化QtsRMethod
                QtsRMethod.getInstance().init(application);
                //加载地区数据
                CommonUtil.regionProvinces = RegionUtil.getAssetsRegion(application);
            }
        }).start();

    }


    @Override
    public void performCustomNavigation(String path, Bundle bundle) {
        if (thirdJumpApi == null) {
            thirdJumpApi = HttpClient.create(TaskThirdApi.class);
        }
        // Only "QTSThird" and "TUIA" are handled; any other path does nothing.
        if ("QTSThird".equals(path)) {
            Map<String, String> params = new HashMap<>();
            // The device code comes from the IMEI helper for the stored Application and is the
            // only request parameter.
            params.put("deviceCode", AppLaunchUtil.getOriginIMEI(application));
            thirdJumpApi.requestThirdJumpUrl(params)
                    .compose(new DefaultTransformer<BaseResponse<String>>(application))
                    .subscribe(new ToastObserver<BaseResponse<String>>(application) {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(BaseResponse<String> response) {
                            if (response.getSuccess() && !TextUtils.isEmpty(response.getData())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("prdUrl", response.getData());
                                RouteNavigator.newInstance("/common/baseweb")
                                        .withBundle(bundle)
                                        .navigation(ThirdServiceInit.this.application);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The login page is opened only for a LoginException when the user is
                            // also logged out; any other error goes straight to the base observer.
                            if (e instanceof LoginException && LoginUtil.isLogout(getContext())) {

                                RouteNavigator.newInstance("/login/login").navigation();

                            }
                            // Called after the optional redirect, so the base observer still
                            // handles every error.
                            super.onError(e);
                        }
                    });
        } else if ("TUIA".equals(path)) {
            Map<String, String> params = new HashMap<>();
            // The "url" parameter is sent only when the bundle holds a non-empty value; otherwise
            // the request goes out with an empty map.
            if (bundle != null && !TextUtils.isEmpty(bundle.getString("url")))
                params.put("url", bundle.getString("url"));
            thirdJumpApi.requestTuiJumpUrl(params)
                    .compose(new DefaultTransformer<BaseResponse<String>>(application))
                    .subscribe(new ToastObserver<BaseResponse<String>>(application) {
                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onNext(BaseResponse<String> response) {
                            if (response.getSuccess() && !TextUtils.isEmpty(response.getData())) {
                                Bundle bundle = new Bundle();
                                bundle.putString("prdUrl", response.getData());
                                RouteNavigator.newInstance("/common/baseweb")
                                        .withBundle(bundle)
                                        .navigation(ThirdServiceInit.this.application);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (e instanceof LoginException && LoginUtil.isLogout(getContext())) {

                                RouteNavigator.newInstance("/login/login").navigation();

                            }
                            super.onError(e);
                        }
                    });
        }
    }

    /**
     * Route registration depends on the privacy check, so it is called only from
     * checkPrivacyAndInit.
     */
    private static void initRouter(Application application) {
        CommonRouteInit.init(application);
    }

}
