// Stand-in for the Fox/TuiA ad SDK (com.lechuan.midunovel), not served: it never has an ad.
package com.lechuan.midunovel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** A custom ad slot: loading answers "no ad" through the listener's onFailedToReceiveAd. */
public class FoxCustomerTm {

    private FoxNsTmListener listener;

    public FoxCustomerTm(Context context) {
    }

    public void setAdListener(FoxNsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId, String userId) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onFailedToReceiveAd);
        }
    }

    /** Reports of an ad that never came: nothing to report. */
    public void adClicked() {
    }

    public void adExposed() {
    }

    public void openFoxActivity(String url) {
    }
}
