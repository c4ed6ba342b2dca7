// Stand-in for the Fox/TuiA ad SDK (com.lechuan.midunovel), not served: it never has an ad.
package com.lechuan.midunovel.view.video.bean;

/** A received ad; with no ads, only the shape the app reads. */
public class FoxResponseBean {

    public static class DataBean {
        private String activityUrl;

        public String getActivityUrl() {
            return activityUrl;
        }
    }
}
