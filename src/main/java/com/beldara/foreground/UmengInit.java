/*
 * Configures the UMeng analytics and social-share SDKs. doInit reads the analytics key and
 * share-platform ids from manifest metadata into static fields, then calls checkPrivacyAndInit.
 * That method returns early unless the privacy flag is set. Otherwise it resolves the install
 * channel, pre-initializes, sets crash and page-collection options, registers the share platforms
 * and performs the full init. The statics are shared, so a direct call to checkPrivacyAndInit
 * before doInit works with empty strings.
 */
package com.beldara.foreground;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.obdatix.common.AppConfig;
import com.obdatix.common.util.Constants;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.lib.base.init.InitTask;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

/**
 * 友盟相关<br/>
 * 依赖隐私弹窗<br/>
 */
public class UmengInit extends InitTask {

    /**
     * Filled by doInit and read by checkPrivacyAndInit and configureSocialPlatforms.
     */
    private static String umKey = "", wxAppId = "", wxAppSecret = "", qqAppId = "", qqAppSecret = "";

    @Override
    public String tag() {
        return "UMInit";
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
        try {
            ApplicationInfo applicationInfo = application.getPackageManager().
                    getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            umKey = StringUtil.getMetaData(applicationInfo.metaData.getString("UM_KEY"));
            wxAppId = StringUtil.getMetaData(applicationInfo.metaData.getString("QTS_WX_APP_ID"));
            wxAppSecret = StringUtil.getMetaData(applicationInfo.metaData.getString("QTS_WX_APP_SECRET"));
            qqAppId = StringUtil.getMetaData(applicationInfo.metaData.getString("QTS_QQ_APP_ID"));
            qqAppSecret = StringUtil.getMetaData(applicationInfo.metaData.getString("QTS_QQ_APP_SECRET"));
        } catch (PackageManager.NameNotFoundException e) {
            // If the lookup fails, the keys keep their previous values (empty on first run), and
            // initialization still goes ahead below.
            e.printStackTrace();
        }
        checkPrivacyAndInit(application);
    }

    /**
     * Called after preInit and before UMConfigure.init, using the ids read in doInit.
     */
    private static void configureSocialPlatforms() {
        PlatformConfig.setWeixin(wxAppId, wxAppSecret);
        PlatformConfig.setQQZone(qqAppId, qqAppSecret);
    }

    /**
     * The channel is resolved before both preInit and init, so both calls get the same value from
     * getChannel.
     */
    public static void checkPrivacyAndInit(Application application) {

        boolean isPrivacy = SPUtil.getPrivacy(application);

        //如果用户未同意隐私政策，则不初始化
        if (!isPrivacy) {
            return;
        }

        // 日志输出开关
        UMConfigure.setLogEnabled(true);

        // 获取渠道号
        getChanelInfo(application);

        // 预初始化
        UMConfigure.preInit(application, umKey, getChannel());

        // 非生产环境关闭错误统计
        if (!"PRODUCE".equals(AppConfig.env)) {
            // Outside production, uncaught exceptions are not collected by the analytics SDK.
            MobclickAgent.setCatchUncaughtExceptions(false);
        }

        // 页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);

        // 配置平台key
        configureSocialPlatforms();

        // 初始化SDK
        UMConfigure.init(application, umKey, getChannel(), UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void getChanelInfo(Application application) {
        try {
            String channel = WalleChannelReader.getChannel(application);
            // A missing channel or the text "null" in any letter case becomes "999"; if reading
            // throws, Constants.channel is left as it was.
            Constants.channel = TextUtils.isEmpty(channel) || "null".equals(channel.toLowerCase()) ? "999" : channel;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Falls back to "998" when Constants.channel is still empty or "null", for example after
     * getChanelInfo threw, so the SDK never gets an empty channel.
     */
    public static String getChannel() {
        String channel = Constants.channel;
        return TextUtils.isEmpty(channel) || "null".equals(channel.toLowerCase()) ? "998" : channel;
    }
}
