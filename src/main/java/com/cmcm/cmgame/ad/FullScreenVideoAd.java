/*
 * Loads full-screen video ads through TTAdSdk and shows each one once over the given activity.
 * loadAd builds or reuses an AdSlot and stores the loaded ad in videoAd, with a listener that
 * reports show, click, close, completion and skip. show plays videoAd and clears it. When nothing
 * is ready, show reports that and starts a load instead. Closing an ad also loads the next one
 * with the last codeId, placement and reportKey.
 */
package com.cmcm.cmgame.ad;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.cmcm.cmgame.report.AdReporter;
import com.cmcm.cmgame.utils.AppContext;
import com.cmcm.cmgame.utils.StatsReporter;

public class FullScreenVideoAd {
    private Activity activity;
    private TTAdNative adNative;
    private TTFullScreenVideoAd videoAd = null;

    private String codeId = "";
    private String placement = "";
    private AdSlot adSlot;
    private String reportKey;

    public FullScreenVideoAd(Activity activity) {
        this.activity = activity;
    }

    public void loadAd(String codeId, String placement, String reportKey) {
        // codeId must be non-null. An empty one ends the call before any loader is made.
        if (codeId.isEmpty()) {
            return;
        }
        if (adNative == null) {
            // Unlike the banner and interstitial classes, the loader is created from the
            // AppContext context, with no try/catch.
            adNative = TTAdSdk.getAdManager().createAdNative(AppContext.getContext());

            if (adNative == null) {
                return;
            }
        }

        // codeId starts as "", so the equals check works on the first call, and a slot is built
        // whenever codeId changes.
        if (adSlot == null || !this.codeId.equals(codeId)) {

            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .build();
        }

        Log.d("gamesdk_FullScreen", "loadAd mFullScreenAdID: " + codeId);

        this.codeId = codeId;
        this.placement = placement;
        this.reportKey = reportKey;

        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Load errors are only logged. Nothing is reported and no retry follows.
                Log.d("gamesdk_FullScreen", "loadAd onError - code: " + i + " message: " + s);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                Log.d("gamesdk_FullScreen", "FullVideoAd loaded");
                // Replaces the previous ad. show() clears videoAd, so each loaded ad is shown at
                // most once.
                videoAd = ad;
                videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    boolean videoCompleted = false;

                    @Override
                    public void onAdShow() {
                        videoCompleted = false;
                        Log.d("gamesdk_FullScreen", "FullVideoAd show");
                        reportEvent((byte) 1);
                        StatsReporter.reportAdAction(FullScreenVideoAd.this.reportKey, 4, 1);
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d("gamesdk_FullScreen", "FullVideoAd bar click");
                        reportEvent((byte) 2);
                        StatsReporter.reportAdAction(FullScreenVideoAd.this.reportKey, 4, 2);
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("gamesdk_FullScreen", "FullVideoAd close");
                        reportEvent((byte) 20);
                        StatsReporter.reportAdAction(FullScreenVideoAd.this.reportKey, 4, 3);
                        // Reloads with the stored fields so the next show has an ad ready. The
                        // fields still hold the values from the last loadAd.
                        loadAd(FullScreenVideoAd.this.codeId, FullScreenVideoAd.this.placement, FullScreenVideoAd.this.reportKey);
                    }

                    @Override
                    public void onVideoComplete() {
                        videoCompleted = true;
                        Log.d("gamesdk_FullScreen", "FullVideoAd complete");
                        reportEvent((byte) 22);
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d("gamesdk_FullScreen", "FullVideoAd skipped");
                        reportEvent((byte) 25);
                        StatsReporter.reportAdAction(FullScreenVideoAd.this.reportKey, 4, 4);
                    }
                });

            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d("gamesdk_FullScreen", "FullVideoAd video cached");

            }
        });
    }


    private void reportEvent(byte event) {
        new AdReporter().report("key_ad_tt", codeId,
                placement, event, "游戏内全屏视频", placement,
                "全屏视频", "今日头条");
    }

    /**
     * Example: a ready ad and a live activity give true and clear videoAd. A second show right
     * after finds null, reports event 4, starts a load and returns false, and the caller must call
     * show again once it loads.
     */
    public boolean show() {
        if (videoAd != null && activity != null) {
            videoAd.showFullScreenVideoAd(activity);
            videoAd = null;
            return true;
        }


        reportEvent((byte) 4);
        loadAd(codeId, placement, reportKey);
        return false;
    }

    /**
     * Only references are dropped. codeId, placement and reportKey stay, so a later show would
     * create a new loader through loadAd.
     */
    public void destroy() {
        activity = null;
        adSlot = null;
        adNative = null;
        videoAd = null;
    }
}
