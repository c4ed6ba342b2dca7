/*
 * Main init group: it builds the app config from BuildConfig, then registers module configs
 * followed by SDK init tasks in a fixed order. It runs on an executor supplied by the caller, with
 * debug mode on for every ENV except PRODUCE.
 */
package com.beldara.init;

import android.app.Application;
import android.support.annotation.NonNull;

import com.beldara.customer.BuildConfig;
import com.beldara.foreground.BuglyInitTask;
import com.beldara.foreground.DeepLinkInitTask;
import com.beldara.foreground.DiscipleHttpInitTask;
import com.beldara.foreground.HotFixInitTask;
import com.beldara.foreground.ImInitTask;
import com.beldara.foreground.ImageInitTask;
import com.beldara.foreground.QtsLogInitTask;
import com.beldara.foreground.ThirdServiceInit;
import com.beldara.foreground.TtAdInit;
import com.beldara.foreground.UmengInit;
import com.beldara.foreground.UtilsInit;
import com.beldara.foreground.YlhAdInit;
import com.beldara.initinfo.QiyuInit;
import com.galrarel.customer.featured.FeaturedConfig;
import com.galrarel.customer.signin.SignInConfig;
import com.obdatix.common.AppConfig;
import com.obdatix.core.CoreConfig;
import com.obdatix.customer.message.MessageConfig;
import com.obdatix.lib.base.init.InitGroup;
import com.obdatix.lib.base.init.InitTask;

import java.util.concurrent.Executor;

/**
 * 主要的初始化配置
 */
public class MainInit extends InitGroup {

  public MainInit(@NonNull Executor asyncExecutor) {
    // The second argument is true for any ENV other than PRODUCE, matching the HTTP debug flags.
    super(asyncExecutor, !"PRODUCE".equals(BuildConfig.ENV));
  }

  @Override public String toString() {
    return "MainlyInit";
  }

  @Override protected void addTasks(Application application) {
    // AppConfig is added first and carries the debug flag, version code and name, flavor and
    // environment from the build.
    AppConfig appConfig = new AppConfig(BuildConfig.DEBUG, BuildConfig.VERSION_CODE,
        BuildConfig.VERSION_NAME, BuildConfig.FLAVOR,
        BuildConfig.ENV);
    add(appConfig);
    add(new CoreConfig());
    add(new com.obdatix.customer.me.MeConfig());
    add(new MessageConfig());
    add(new FeaturedConfig());
    add(new com.obdatix.customer.jobs.JobConfig());
    add(new com.obdatix.customer.task.TaskConstants());
    add(new SignInConfig());
    // Tasks are added in this order; how the group schedules them, including the process value
    // each task reports, is decided by InitGroup.
    add(new BuglyInitTask());
    add(new DiscipleHttpInitTask());
    add(new ThirdServiceInit());
    add(new UmengInit());
    add(new ImInitTask());
    add(new QtsLogInitTask());
    add(new ImageInitTask());
    add(new UtilsInit());
    add(new DeepLinkInitTask());
    add(new QiyuInit());
    // Uses the same escaped name string that PrivacyInitHelper passes to
    // TtAdInit.checkPrivacyAndInit.
    add(new TtAdInit("\u4f2f\u4e50\u76f4\u8058_android"));
    add(new YlhAdInit());
    add(new HotFixInitTask());

  }

  @Override protected void onTaskStart(InitTask task) {

  }

  @Override protected void onTaskFinish(InitTask task) {

  }

}
