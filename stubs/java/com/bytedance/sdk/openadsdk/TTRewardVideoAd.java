// Stand-in for the Pangle (ByteDance) ad SDK, not served: it starts, but never has an ad to show.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public interface TTRewardVideoAd {

    interface RewardAdInteractionListener {
        void onAdClose();
    }

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);
}
