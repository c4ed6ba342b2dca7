// Stand-in for the Fox/TuiA ad SDK (com.lechuan.midunovel), not served: it never has an ad.
package com.lechuan.midunovel.nativead;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

/** An interactive ad slot: loading answers "no ad" through the callback's onFailedToReceiveAd. */
public class Ad {

    private AdCallBack callBack;

    public Ad(String appKey, String slotId) {
    }

    public void init(Activity activity, String userId, int type, AdCallBack callBack) {
        this.callBack = callBack;
    }

    public void loadAd(Activity activity, boolean preload) {
        if (callBack != null) {
            new Handler(Looper.getMainLooper()).post(callBack::onFailedToReceiveAd);
        }
    }

    /** Nothing was received, so there is nothing to show. */
    public void show() {
    }

    /** Back closes a shown ad; none is ever shown, so the key is not used. */
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        return false;
    }
}
