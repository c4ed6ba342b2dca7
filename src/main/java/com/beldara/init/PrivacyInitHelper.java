/*
 * Runs the consent-gated initializers once the user has accepted the privacy terms, for SDKs whose
 * init tasks skipped their work at startup. It returns at once without consent. Otherwise it calls
 * each task's checkPrivacyAndInit, prepares the login helpers, and hands OtherInfoInit to a
 * separate executor.
 */
package com.beldara.init;

import android.app.Application;
import android.content.Context;

import com.beldara.foreground.BuglyInitTask;
import com.beldara.foreground.DeepLinkInitTask;
import com.beldara.foreground.HotFixInitTask;
import com.beldara.foreground.ImInitTask;
import com.beldara.foreground.ThirdServiceInit;
import com.beldara.foreground.TtAdInit;
import com.beldara.foreground.UmengInit;
import com.beldara.foreground.YlhAdInit;
import com.beldara.initinfo.OtherInfoInit;
import com.beldara.initinfo.QiyuInit;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.login.helper.LoginSwitchHelper;
import com.obdatix.lib.base.init.InitExecutor;
import com.obdatix.lib.component_quick_login.QuickLoginProvider;

/**
 * 同意隐私权限之后初始化
 */
public class PrivacyInitHelper {


  public static void initAfterAgreePrivacy(Application application) {
    if (!SPUtil.getPrivacy(application)) {
      return;
    }
    // All calls share one try, so an exception in any of them skips every later step and is only
    // printed.
    try {

      BuglyInitTask.checkPrivacyAndInit(application);

      //友盟初始化
      UmengInit.checkPrivacyAndInit(application);

      //优量汇广告初始化
      YlhAdInit.checkPrivacyAndInit(application);
      //头条广告初始化
      TtAdInit.checkPrivacyAndInit(application, "\u4f2f\u4e50\u76f4\u8058_android");

      //imui 初始化
      ImInitTask.checkPrivacyAndInit(application);

      ThirdServiceInit.checkPrivacyAndInit(application);

      //deeplink初始化
      DeepLinkInitTask.checkPrivacyAndInit(application);

      //网易七鱼初始化
      QiyuInit.checkPrivacyAndInit(application);

      //热修复初始化
      HotFixInitTask.checkPrivacyAndInit(application);

      // The login switch tag, the A/B test and the quick-login page are prepared only after the
      // SDK initializers above.
      LoginSwitchHelper.getNewSwitchTag(application);
      LoginSwitchHelper.getAbTest(application);
      QuickLoginProvider.getQuickLoginManager().preLoginPage(application);

      // OtherInfoInit is handed to a new InitExecutor rather than run inline.
      InitExecutor executor = new InitExecutor();
      executor.execute(new Runnable() {
        @Override public void run() {
          OtherInfoInit.checkPrivacyAndInit(application);

        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public static boolean hasAgreePrivacy(Context context) {
    // Gives the same result as SPUtil.getPrivacy.
    if (SPUtil.getPrivacy(context)) {
      return true;
    }
    return false;
  }

}
