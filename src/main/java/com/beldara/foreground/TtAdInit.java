/*
 * Initializes the TT ad SDK through TTAdManagerHolder, but only once the stored privacy flag shows
 * the user has agreed. The app id is read from manifest metadata, and the channel comes from the
 * constructor. The resolved app id is kept in the public static ttAppId. The controller given to
 * the SDK turns down phone-state, Wi-Fi, external-write and location access. It still returns
 * device identifiers and a location built from stored coordinates. doInit only delegates to the
 * static checkPrivacyAndInit, which can also be called directly with any Context.
 */
package com.beldara.foreground;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.obdatix.common.util.AppLaunchUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.common.util.entity.TTAdManagerHolder;
import com.obdatix.lib.base.init.InitTask;

/**
 * 头条相关<br/>
 * 依赖隐私弹窗<br/>
 */
public class TtAdInit extends InitTask {

    /**
     * Passed unchanged to the SDK as its channel.
     */
    private String channel = "";
    /**
     * Stays empty until checkPrivacyAndInit runs with privacy agreed and metadata present.
     */
    public static String ttAppId = "";

    public TtAdInit(String channel) {
        this.channel = channel;
    }

    @Override
    public String tag() {
        return "TTAdInit";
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
        checkPrivacyAndInit(application, channel);
    }

    /**
     * When privacy has not been agreed, neither ttAppId nor the SDK is touched.
     */
    public static void checkPrivacyAndInit(Context context, String channel) {

        boolean isPrivacy = SPUtil.getPrivacy(context);

        //如果用户未同意隐私政策，则不初始化
        if (!isPrivacy) {
            return;
        }

        try {
            // A failed package lookup or any exception during SDK setup is caught and printed, and
            // the SDK is then left uninitialized.
            ApplicationInfo applicationInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Without manifest metadata the method ends quietly, leaving ttAppId as it was.
            if (applicationInfo.metaData != null) {
                ttAppId = StringUtil.getMetaData(applicationInfo.metaData.getString("QTS_TT_APP_ID"));
                TTAdManagerHolder.init(context, ttAppId, channel, new TTCustomController() {

                    // One location object per controller, created on the first call and then
                    // updated in place on each later call.
                    TTLocation location = null;

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public String getDevImei() {
                        return AppLaunchUtil.getIMEI(context);
                    }

                    @Override
                    public String getDevOaid() {
                        return AppLaunchUtil.getDeviceOaid(context);
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public TTLocation getTTLocation() {
                        String strLocationLongitude = SPUtil.getLongitude(context);
                        String strLocationLatitude = SPUtil.getLatitude(context);
                        // Both values default to 0. Parsing is attempted only when both stored
                        // strings are non-empty, so longitude "120.1" with an empty latitude gives
                        // (0, 0).
                        double locationLong = 0, locationLat = 0;
                        if (!TextUtils.isEmpty(strLocationLongitude) &&
                                !TextUtils.isEmpty(strLocationLatitude)) {
                            // The two values are parsed one after the other, so with longitude
                            // "120.1" and latitude "abc" the longitude keeps 120.1 while the
                            // latitude stays 0.
                            try {
                                locationLong = Double.parseDouble(strLocationLongitude);
                                locationLat = Double.parseDouble(strLocationLatitude);
                            } catch (Exception e) {
                            }
                        }

                        if (location == null) {
                            // The constructor takes latitude first; the setters below then write
                            // both values again on every call.
                            location = new TTLocation(locationLat, locationLong);
                        }
                        location.setLongitude(locationLong);
                        location.setLatitude(locationLat);

                        return location;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
