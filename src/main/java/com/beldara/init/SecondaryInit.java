/*
 * Secondary init group that adds QiyuInit and then OtherInfoInit, sharing the executor that
 * RootInitManager gives MainInit.
 */
package com.beldara.init;

import android.app.Application;
import android.support.annotation.NonNull;

import com.beldara.customer.BuildConfig;
import com.beldara.initinfo.OtherInfoInit;
import com.beldara.initinfo.QiyuInit;
import com.obdatix.lib.base.init.InitGroup;
import com.obdatix.lib.base.init.InitTask;

import java.util.concurrent.Executor;

public class SecondaryInit extends InitGroup {
   public SecondaryInit(@NonNull Executor executor) {
      // XOR with true negates the test, so debug is on for every ENV except PRODUCE, as in
      // MainInit.
      super(executor, "PRODUCE".equals(BuildConfig.ENV) ^ true);
   }

   @Override
   protected void addTasks(Application application) {
      this.add(new QiyuInit());
      this.add(new OtherInfoInit());
   }

   @Override
   protected void onTaskStart(InitTask task) {
   }

   @Override
   protected void onTaskFinish(InitTask task) {
   }

   @Override
   public String toString() {
      return "SecondaryInit";
   }
}
