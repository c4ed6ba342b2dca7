/*
 * Init task tagged DoraemonInit, with process value 1 and no permission requirement, whose init
 * step delegates to the private initDoraemon.
 */
package com.beldara.foreground;

import android.app.Application;

import com.obdatix.lib.base.init.InitTask;

public class DoraemonInitTask extends InitTask {
   @Override
   public boolean needPermission() {
      return false;
   }

   @Override
   public int process() {
      return 1;
   }

   @Override
   protected void init(Application application) {
      initDoraemon(application);
   }

   @Override
   public String tag() {
      return "DoraemonInit";
   }

   private void initDoraemon(Application application) {
   }
}
