/*
 * Smooths incoming location fixes into a gradually moving position. a(BDLocation) stores the
 * newest fix as the target d, seeds the moving point e from the first fix, and keeps j as a
 * separately smoothed copy. A periodic tick (see p) calls the private a(b_2) for a correction step
 * from e toward d. It moves e and hands listener a a copy of the fix at e, no more often than
 * interval b. b() clears this controller state.
 */
package com.baidu.location.indoor;

import android.location.Location;
import android.os.Handler;

import com.baidu.location.BDLocation;

public class o {
   long b = 450L;
   a_2 a;
   BDLocation c;
   private b_2 d = null;
   b_2 e = null;
   private b_2 f = new b_2();
   private b_2 g = new b_2();
   private b_2 h = new b_2();
   private b_2 i = new b_2();
   BDLocation j = null;
   /**
    * Time of the last emission in milliseconds; -1 makes the first time check always pass.
    */
   long k = -1L;
   private boolean l = false;
   Handler m = new Handler();
   private Runnable n = new p(this);
   Runnable o = new q(this);

   /**
    * The step is 0.2 times the error (d minus target), plus 0.01 times the summed error i, minus
    * 0.02 times the previous change in error (h minus f). From zero state with an error of (1,0)
    * the result is (0.21,0). Returns null until a fix and a target exist.
    */
   private b_2 a(b_2 target) {
      if (this.d != null && target != null) {
         b_2 error = this.d.a(target);
         this.i = this.i.b(error);
         b_2 change = this.h.a(this.f);
         this.f = new b_2(this.h);
         this.h = new b_2(error);
         return error.a(0.2D).b(this.i.a(0.01D)).b(change.a(-0.02D));
      } else {
         return null;
      }
   }

   static b_2 access$9900(o owner, b_2 target) {
      return owner.a(target);
   }

   public boolean c() {
      return this.l;
   }

   /**
    * Clears the target, the moving point, the error history and the last emit time; j and c are
    * kept.
    */
   public void b() {
      this.k = -1L;
      this.e = null;
      this.d = null;
      this.f = new b_2();
      this.g = new b_2();
      this.h = new b_2();
      this.i = new b_2();
   }

   public void a(long interval) {
      this.b = interval;
   }

   public void a() {
      if (this.l) {
         this.l = false;
         this.m.removeCallbacks(this.o);
         this.b();
      }

   }

   public synchronized void a(BDLocation location) {
      double latitude = location.getLatitude();
      double longitude = location.getLongitude();
      this.c = location;
      // The latest fix becomes the target, while e is seeded only when it is null: on the first
      // fix and after a reset.
      this.d = new b_2(latitude, longitude);
      if (this.e == null) {
         this.e = new b_2(latitude, longitude);
      }
      if (this.j == null) {
         this.j = new BDLocation(location);
      } else {
         double lastLatitude = this.j.getLatitude();
         double lastLongitude = this.j.getLongitude();
         double newLatitude = location.getLatitude();
         double newLongitude = location.getLongitude();
         float[] results = new float[2];
         Location.distanceBetween(lastLatitude, lastLongitude, newLatitude, newLongitude, results);
         // jump to the new fix when it is more than 10 m away, otherwise average the two
         if (results[0] > 10.0F) {
            this.j.setLatitude(newLatitude);
            this.j.setLongitude(newLongitude);
         } else {
            this.j.setLatitude((lastLatitude + newLatitude) / 2.0D);
            this.j.setLongitude((lastLongitude + newLongitude) / 2.0D);
         }
      }
   }

   public interface a_2 {
      void a(BDLocation location);
   }

   class b_2 {
      public double a = 0.0D;
      public double b = 0.0D;

      public b_2() {
      }

      public b_2(double a, double b) {
         this.a = a;
         this.b = b;
      }

      public b_2(b_2 other) {
         this.a = other.a;
         this.b = other.b;
      }

      public b_2 b(b_2 other) {
         return new b_2(this.a + other.a, this.b + other.b);
      }

      public boolean b(double limit) {
         double absA = Math.abs(this.a);
         double absB = Math.abs(this.b);
         // True only when both components are non-zero and their magnitudes are below limit.
         return absA > 0.0D && absA < limit && absB > 0.0D && absB < limit;
      }

      public b_2 a(double factor) {
         return new b_2(this.a * factor, this.b * factor);
      }

      public b_2 a(b_2 other) {
         return new b_2(this.a - other.a, this.b - other.b);
      }
   }
}
