/*
 * Loads template interstitial ads through TTAdSdk and shows them over the given activity.
 * loadInteraction builds or reuses an AdSlot, creates the TTAdNative loader on first use and
 * requests one ad. The load callback binds listeners, stores the first ad in interactionAd and
 * renders it. show displays interactionAd, clears it and loads the next one; with nothing loaded
 * it sets state 2 so that onRenderSuccess shows the ad once it renders. loadInteraction must run
 * once before show can reload, because reload repeats its last arguments.
 */
package com.cmcm.cmgame.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.gamedata.AdConfig;
import com.cmcm.cmgame.report.AdReporter;
import com.cmcm.cmgame.utils.SdkLogger;
import com.cmcm.cmgame.utils.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class ExpressInteractionAd {

    private Activity activity;
    private TTAdNative adNative;
    // 1: 已展示, 2: 等待渲染完成后展示, 3: 未展示
    private int state = 3;
    private String codeId;
    private String placement;
    private String reportKey;

    private List<TTNativeExpressAd> adList = new ArrayList<>();
    private TTNativeExpressAd interactionAd;
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    private AdSlot adSlot;

    public ExpressInteractionAd(Activity activity) {
        this.activity = activity;
    }

    /**
     * Before any loadInteraction, codeId is null, so the empty check there ends this call.
     */
    private void reload() {
        loadInteraction(codeId, placement, reportKey);
    }

    public void loadInteraction(String codeId, String placement, String reportKey) {
        if (TextUtils.isEmpty(codeId)) {
            Log.d("gamesdk_ExpressInterac", "loadInteraction codeId is empty");
            return;
        }
        Log.d("gamesdk_ExpressInterac", "loadInteraction ADId:" + codeId);
        // The accepted size is 320 by 0 unless AdConfig provides an interaction size.
        float width = 320.0f;
        float height = 0.0f;
        if (AdConfig.getInteractionSize() != null) {
            height = AdConfig.getInteractionSize().getHeight();
            width = AdConfig.getInteractionSize().getWidth();
        }

        // Reuses the slot while codeId is unchanged. this.codeId is non-null whenever adSlot
        // exists, so the equals call cannot fail here.
        if (adSlot == null || !this.codeId.equals(codeId)) {
            adSlot = new AdSlot.Builder().setCodeId(codeId)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, 320).setSupportDeepLink(true).setAdCount(1).build();
        }


        this.codeId = codeId;
        this.placement = placement;
        this.reportKey = reportKey;

        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If the loader could not be created, the request is dropped with no report.
        if (adNative == null) {
            return;
        }

        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("gamesdk_ExpressInterac", "loadInteraction  onError - code: " + code + " message: " + message);
                reportEvent((byte) 21);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list.isEmpty()) {
                    return;
                }
                // adList keeps the newest earlier ad, which may still be on screen, and destroys older
                // ones. Clearing list afterward affects neither adList nor interactionAd.
                while (adList.size() > 1) {
                    adList.remove(0).destroy();
                }
                adList.addAll(list);
                SdkLogger.log("gamesdk_ExpressInterac", "loadInteraction load success express : " + list.size());
                bindListeners(list);
                // interactionAd is set before rendering finishes. Only onRenderSuccess, not this
                // assignment, triggers a waiting show.
                interactionAd = list.get(0);
                interactionAd.render();
                list.clear();
            }
        });
    }

    private void bindListeners(List<TTNativeExpressAd> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        if (interactionListener == null) {
            initListener();
        }
        TTAdDislike.DislikeInteractionCallback dislikeCallback = new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int i, String s) {
                // Unlike in the banner, a dislike only logs; nothing is hidden or removed.
                SdkLogger.log("gamesdk_ExpressInterac", "express dislike:" + s);
            }

            @Override
            public void onCancel() {

            }
        };
        for (TTNativeExpressAd ad : list) {
            ad.setExpressInteractionListener(interactionListener);
            ad.setDislikeCallback(activity, dislikeCallback);
        }
    }

    private void initListener() {
        // Shows and clicks are reported to StatsReporter under type 8. The banner uses 7 with the
        // same action numbers.
        interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                reportEvent((byte) 2);
                StatsReporter.reportAdAction(reportKey, 8, 2);

            }

            @Override
            public void onAdShow(View view, int i) {
                reportEvent((byte) 1);
                StatsReporter.reportAdAction(reportKey, 8, 1);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                reportEvent((byte) 40);
                SdkLogger.log("gamesdk_ExpressInterac", "express onRenderFail:" + i + ":" + s);

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // The rendered view is not kept. With state 2, the pending show uses
                // interactionAd, which is the ad that just rendered unless a newer load has
                // replaced it.
                if (state == 2) {
                    showAd(activity);
                }
            }
        };
    }

    public boolean show() {
        return showAd(activity);
    }

    /**
     * Both callers pass the activity field, which is null after destroy.
     */
    private boolean showAd(Activity activity) {
        SdkLogger.log("gamesdk_ExpressInterac", "bindAd");
        // With no ad yet, state 2 marks a pending show and reload requests one. The call returns
        // false now, and the ad appears once it renders.
        if (interactionAd == null) {
            state = 2;
            reload();
            return false;
        } else {
            try {
                state = 1;
                interactionAd.showInteractionExpressAd(activity);
                // Preload the next ad. interactionAd is cleared so the shown ad is not shown again.
                interactionAd = null;
                reload();
                return true;
            } catch (Exception e) {
                // If showing throws, interactionAd stays set and state is 1, so the next show
                // tries the same ad again.
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Destroys every ad in adList and drops the loader and the listener. interactionAd keeps its
     * reference.
     */
    public void destroy() {
        activity = null;
        for (TTNativeExpressAd ad : adList) {
            ad.destroy();
        }
        adList.clear();
        interactionListener = null;
        adNative = null;
    }

    /**
     * Sends placement, codeId and the event code with fixed template-interstitial labels through a
     * new AdReporter.
     */
    private void reportEvent(byte event) {
        new AdReporter().report(placement, codeId, "", event,
                "模板插屏", placement, "模板插屏", "今日头条");
    }
}
