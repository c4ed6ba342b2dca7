/*
 * Tinker application delegate that holds the host Application statically and installs MultiDex and
 * then Tinker when the base context is attached. It then reads the saved environment and the
 * distribution channel. In onCreate it starts the app-wide init chain through RootInitManager and
 * wraps the default uncaught-exception handler.
 */
package com.beldara;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;

import com.beldara.init.RootInitManager;
import com.meituan.android.walle.WalleChannelReader;
import com.obdatix.common.util.Constants;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.util.switchEnv.EnvConfig;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.concurrent.TimeoutException;

public class QtsTinkerApplicationLike extends DefaultApplicationLike {

  /**
   * Set by the constructor and never cleared; getInstance returns null until a delegate has been
   * constructed.
   */
  private static Application instance;

  public QtsTinkerApplicationLike(Application application, int tinkerFlags,
      boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
      long applicationStartMillisTime, Intent tinkerResultIntent) {
    super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
        applicationStartMillisTime, tinkerResultIntent);

    QtsTinkerApplicationLike.instance = application;
  }

  public static Application getInstance() {
    return QtsTinkerApplicationLike.instance;
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  @Override
  public void onBaseContextAttached(Context base) {
    super.onBaseContextAttached(base);
    // you must install multiDex whatever tinker is installed!
    MultiDex.install(base);

    // 安装tinker
    Beta.installTinker(this);

    // Runs after MultiDex and Tinker are installed; getInstance is already set here because the
    // constructor ran before this callback.
    EnvConfig.currentEnv = SPUtil.getEnv(QtsTinkerApplicationLike.getInstance());

    // Fills Constants.CHANNEL, which BuglyInitTask later reads for its crash strategy.
    getChanelInfo(QtsTinkerApplicationLike.getInstance());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The init groups start only after the base delegate's onCreate has returned.
    RootInitManager.initOnApplicationCreate(QtsTinkerApplicationLike.instance);
    // The previous default handler is captured first so that other crashes still reach it; if
    // there was none, the exception is dropped.
    Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread t, Throwable e) {
        if (t != null && !TextUtils.isEmpty(t.getName()) && t.getName()
            .equals("FinalizerWatchdogDaemon") && e instanceof TimeoutException) {
          //ignore
          return;
        }
        //hand off to the normal crash handler for other exceptions
        if (defaultHandler != null) {
          defaultHandler.uncaughtException(t, e);
        }
      }
    });
  }

  private void getChanelInfo(Application application) {
    try {
      String channel = WalleChannelReader.getChannel(application);
      // Falls back to "999" when no channel is found or when the reader returns the text null in
      // any letter case. Any exception is printed and leaves CHANNEL unchanged.
      if (TextUtils.isEmpty(channel) || "null".equals(channel.toLowerCase())) {
        channel = "999";
      }

      Log.e("channe", channel);

      Constants.CHANNEL = String.valueOf(channel);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
