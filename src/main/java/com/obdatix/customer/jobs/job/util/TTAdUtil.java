/*
 * Loads one reward video from the ad SDK and plays it once. loadAd asks the SDK's TTAdNative for a
 * video, keeps it and tells the listener; showAd then plays the kept video and forgets it, and the
 * listener hears when the video is closed.
 */
package com.obdatix.customer.jobs.job.util;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.obdatix.common.util.entity.TTAdManagerHolder;
import com.obdatix.loglib.AppLogger;

/** Loads a reward video of the ad SDK and shows it; the listener hears it loaded and closed. */
public class TTAdUtil {

    public interface RewardVideoListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd);

        void onRewardVideoAdClosed();
    }

    private final Context context;
    private TTRewardVideoAd rewardVideoAd;

    public TTAdUtil(Context context) {
        this.context = context;
    }

    /** orientation 1 is portrait; codeId is the video's ad slot. Without the SDK started, nothing loads. */
    public void loadAd(int orientation, String codeId, final RewardVideoListener listener) {
        TTAdManager manager = TTAdManagerHolder.get();
        // Without a manager the listener is never called.
        if (manager == null) {
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setOrientation(orientation).build();
        manager.createAdNative(context).loadRewardVideoAd(slot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Errors are only logged; the listener is not told.
                AppLogger.e("reward video " + codeId + ": " + code + " " + message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // Kept before the listener hears of it, so showAd works when called from inside
                // onRewardVideoAdLoad.
                rewardVideoAd = ad;
                ad.setRewardAdInteractionListener(listener::onRewardVideoAdClosed);
                listener.onRewardVideoAdLoad(ad);
            }
        });
    }

    public void showAd(Activity activity) {
        if (rewardVideoAd != null && activity != null) {
            rewardVideoAd.showRewardVideoAd(activity);
            // Cleared after showing, so a second call plays nothing until another load.
            rewardVideoAd = null;
        }
    }
}
