// Stand-in for the Fox/TuiA ad SDK (com.lechuan.midunovel), not served: it never has an ad.
package com.lechuan.midunovel.nativead;

public interface AdCallBack {
    void onReceiveAd();

    void onFailedToReceiveAd();

    void onActivityShow();

    void onActivityClose();

    void onRewardShow();

    void onRewardClose();

    void onPrizeShow();

    void onPrizeClose();
}
