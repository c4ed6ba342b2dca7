/*
 * One smoothing tick for o: it moves o.e by the step that o computes. When the step is not within
 * 2e-6 on both axes and more than o.b ms have passed, it emits a copy of o.c at o.e. It then posts
 * o.o 450 ms later.
 */
package com.baidu.location.indoor;

import com.baidu.location.BDLocation;

class p implements Runnable {
   final o a;

   p(o owner) {
      this.a = owner;
   }

   @Override
   public void run() {
      o.b_2 step = o.access$9900(this.a, this.a.e);
      if (step != null && this.a.a != null) {
         this.a.e = this.a.e.b(step);
         long now = System.currentTimeMillis();
         if (!step.b(2e-06) && now - this.a.k > this.a.b) {
            BDLocation location = new BDLocation(this.a.c);
            location.setLatitude(this.a.e.a);
            location.setLongitude(this.a.e.b);
            this.a.a.a(location);
            this.a.k = now;
         }
      }
      this.a.m.postDelayed(this.a.o, 450L);
   }
}
