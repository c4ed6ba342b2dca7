/*
 * Requests one splash ad through the given TTAdNative and maps the SDK's callbacks onto a
 * SplashAdListener. A load error calls loadError. Placing the ad view in the container calls
 * onShow. A timeout, a skip, the ad's time running out, or a view that cannot be shown each call
 * goToMainActivity. Clicks, impressions and skips are also reported to EventTracker with a fixed
 * track position. Callbacks read the listener field, so on one instance every outstanding request
 * reports to the listener from the latest load call.
 */
package com.beldara.untils;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.util.DensityUtils;
import com.obdatix.common.util.EventTracker;

public class SplashAdManager {
    private final static String TAG = "TTSplashManager";
    /**
     * Sent as the ad slot id and parsed with Long.parseLong in the click and show reports, so it
     * must remain all digits.
     */
    private final static String CODE_ID = "000000000";
    /**
     * Default timeout used by the three-argument overload.
     */
    private final static int TIMEOUT_MS = 3000;

    private SplashAdListener listener;
    private TTAdNative adNative;

    private TrackPositionIdEntity trackPosition;

    public SplashAdManager(TTAdNative adNative) {
        this.adNative = adNative;
        // This fixed position is attached to every EventTracker report this manager makes.
        trackPosition = new TrackPositionIdEntity(1008L, 1002L);
    }

    /**
     * 加载穿山甲开屏广告
     */
    public void loadSplashAd(Activity activity, ViewGroup container, SplashAdListener listener) {
        loadSplashAd(activity, container, listener, TIMEOUT_MS);
    }

    public void loadSplashAd(Activity activity, ViewGroup container, SplashAdListener listener, int timeoutMs) {
        // Stored before the request so the SDK callbacks, which read this field, reach the caller.
        this.listener = listener;
        //加载开屏
        requestSplashAd(activity, container, timeoutMs);

    }


    /**
     * Builds the AdSlot with deep links enabled and an accepted image size of the full screen
     * width and 80% of the screen height. For a 1080×2340 screen, that is 1080×1872, with the
     * height truncated to an int.
     */
    private void requestSplashAd(Activity activity, ViewGroup container, int timeoutMs) {
        // 创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CODE_ID)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DensityUtils.getScreenWidth(activity), (int) (DensityUtils.getScreenHeight(activity) * 0.8))
                .build();
        // timeoutMs is passed to the SDK, which calls onTimeout when the ad has not loaded in
        // time.
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            @MainThread
            public void onError(int code, String message) {
                Log.d(TAG, String.valueOf(message));
                // Unlike the other failure paths, an error calls only loadError and not
                // goToMainActivity, so the caller must decide where to go next.
                if (listener != null) {
                    listener.loadError();
                }
            }

            //开屏广告加载超时回调
            @Override
            @MainThread
            public void onTimeout() {
                //跳转到APP首页
                if (listener != null) {
                    listener.goToMainActivity();
                }
            }

            //开屏广告加载即将展示时回调
            @Override
            @MainThread
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // With no view, no container, or a finishing activity, the app goes to its main
                // screen, but the interaction listener below is still attached.
                if (view == null || container == null || activity.isFinishing()) {
                    if (listener != null) {
                        listener.goToMainActivity();
                    }
                } else {
                    // Earlier children are removed so the container holds only the ad view.
                    container.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    container.addView(view);
                    if (listener != null) {
                        listener.onShow();
                    }
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                        if (trackPosition != null) {
                            // Clicks and impressions report action 1 with the slot id; a skip
                            // reports action 2 with an id of 0.
                            EventTracker.statisticPangolinEventActionC(trackPosition, 1L, Long.parseLong(CODE_ID));
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");
                        if (trackPosition != null) {
                            EventTracker.statisticPangolinEventActionP(trackPosition, 1L, Long.parseLong(CODE_ID));
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        if (trackPosition != null) {
                            //点击了跳过按钮
                            EventTracker.statisticPangolinEventActionC(trackPosition, 2L, 0L);
                        }

                        //跳转到APP首页
                        if (listener != null) {
                            listener.goToMainActivity();
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        //跳转首页
                        if (listener != null) {
                            // Ends the same way as a skip but sends no EventTracker report.
                            listener.goToMainActivity();
                        }
                    }
                });
                // Only download-type ads get a download listener; of its callbacks, only
                // onDownloadActive acts, setting downloadShow on the first progress update.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean downloadShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!downloadShow) {
                                downloadShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }

            }
        }, timeoutMs);
    }

    /**
     * Implemented by the caller. Every outcome of a load ends in one of these three methods,
     * except when the SDK delivers a null ad.
     */
    public interface SplashAdListener {
        void goToMainActivity();

        void loadError();

        void onShow();
    }

}
