/*
 * Initializes the Qiyu customer-service SDK once the stored privacy flag shows agreement. doInit
 * reads the app key from manifest metadata into the static qiyuKey, then calls
 * checkPrivacyAndInit. That method passes the key, fresh options from buildYsfOptions and an image
 * loader to Unicorn.init. The options center the title, set an asset avatar, hide the keyboard on
 * entry, add a Glide-based GIF loader and bubble drawables, and make notification clicks open
 * ServiceMessageActivity.
 */
package com.beldara.initinfo;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.beldara.customer.R;
import com.beldara.untils.GlideGifImagerLoader;
import com.beldara.untils.QIYuImageLoader;
import com.qiyukf.unicorn.api.SavePowerConfig;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.ui.activity.ServiceMessageActivity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.StringUtil;
import com.obdatix.lib.base.init.InitTask;

/**
 * 七鱼客服相关<br/>
 * 依赖隐私弹窗<br/>
 */
public class QiyuInit extends InitTask {

    /**
     * Empty until doInit reads the metadata, so checkPrivacyAndInit called before that passes an
     * empty key.
     */
    private static String qiyuKey = "";

    @Override
    public String tag() {
        return "QiYuInit";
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
            qiyuKey = StringUtil.getMetaData(applicationInfo.metaData.getString("QY_KEY"));
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure qiyuKey keeps its previous value, and initialization is still
            // attempted.
            e.printStackTrace();
        }
        checkPrivacyAndInit(application);
    }

    /**
     * 用户已同意隐私政策时初始化七鱼
     */
    public static void checkPrivacyAndInit(Application application) {
        boolean isPrivacy = SPUtil.getPrivacy(application);
        //如果用户未同意隐私政策，则不初始化
        if (!isPrivacy) {
            return;
        }
        // 初始化七鱼SDK
        Unicorn.init(application, qiyuKey, buildYsfOptions(application), new QIYuImageLoader(application));
    }

    /**
     * Builds a new options object on every call, so settings never carry over between
     * initializations.
     */
    private static YSFOptions buildYsfOptions(Application application) {
        YSFOptions ysfOptions = new YSFOptions();

        // These three objects are created first because the lines below assign into their fields.
        ysfOptions.statusBarNotificationConfig = new StatusBarNotificationConfig();
        ysfOptions.savePowerConfig = new SavePowerConfig();
        ysfOptions.uiCustomization = new UICustomization();
        ysfOptions.uiCustomization.titleCenter = true;
        // Loaded from the app's assets folder, not from a drawable resource.
        ysfOptions.uiCustomization.leftAvatar = "file:///android_asset/message_gm.png";
        //进入咨询时隐藏输入键盘
        ysfOptions.uiCustomization.hideKeyboardOnEnterConsult = true;

        //gif图片加载
        ysfOptions.gifImageLoader = new GlideGifImagerLoader(application);
        //对方消息背景
        ysfOptions.uiCustomization.msgItemBackgroundLeft = R.drawable.qiyu_left_content_background;
        //自己消息背景
        ysfOptions.uiCustomization.msgItemBackgroundRight = R.drawable.qiyu_content_backgroud;

        //通知栏点击跳转至ServiceMessageActivity
        ysfOptions.statusBarNotificationConfig.notificationEntrance = ServiceMessageActivity.class;

        return ysfOptions;
    }
}
