// Stand-in for the Fox/TuiA ad SDK (com.lechuan.midunovel), not served: it never has an ad.
package com.lechuan.midunovel.view;

public interface FoxNsTmListener {
    void onReceiveAd(String data);

    void onFailedToReceiveAd();

    void onAdActivityClose(String data);
}
