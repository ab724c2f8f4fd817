/*
 * Loads template banner ads through TTAdSdk and shows the latest rendered one in a container the
 * caller supplies. loadBanner builds or reuses an AdSlot, creates the TTAdNative loader on first
 * use and requests one ad. The load callback binds listeners and renders the first ad, and
 * onRenderSuccess stores its view in adView. show puts adView into the container and loads the
 * next banner at once, while state records whether a show is waiting for a render. setContainer
 * and one loadBanner call must come before show, because reload repeats the last loadBanner
 * arguments.
 */
package com.cmcm.cmgame.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.cmcm.cmgame.gamedata.AdConfig;
import com.cmcm.cmgame.report.AdReporter;
import com.cmcm.cmgame.utils.DensityUtils;
import com.cmcm.cmgame.utils.SdkLogger;
import com.cmcm.cmgame.utils.StatsReporter;

import java.util.ArrayList;
import java.util.List;

public class ExpressBannerAd {

    private ViewGroup container;
    private Activity activity;
    private View adView;
    private String codeId;
    private String placement;
    private String reportKey;
    // 1: 已展示, 2: 等待渲染完成后展示, 3: 未展示
    private int state = 3;
    private TTAdNative adNative;
    private List<TTNativeExpressAd> adList = new ArrayList<>();
    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;
    private AdSlot adSlot;

    private int widthDp;
    private int heightDp;

    public ExpressBannerAd(Activity activity) {
        widthDp = (int) DensityUtils.dpToPx(activity, 142.0F);
        heightDp = (int) DensityUtils.dpToPx(activity, 121.0F);
        this.activity = activity;
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Repeats loadBanner with the stored arguments. Before the first loadBanner, codeId is null,
     * so the empty check there ends the call.
     */
    private void reload() {
        loadBanner(codeId, placement, reportKey);
    }

    public void loadBanner(String codeId, String placement, String reportKey) {
        if (TextUtils.isEmpty(codeId)) {
            Log.d("gamesdk_ExpressBanner", "loadBannerAd codeId is empty");
            return;
        }
        Log.d("gamesdk_ExpressBanner", "loadBannerAd ADId:" + codeId);

        // The accepted express size is 320 by 0 unless AdConfig has a banner size.
        int width = 320;
        int height = 0;
        if (AdConfig.getBannerSize() != null) {
            width = AdConfig.getBannerSize().getWidth();
            height = AdConfig.getBannerSize().getHeight();
        }

        // The slot is rebuilt only when none exists or codeId differs, so a changed AdConfig size
        // takes effect only with a new codeId. this.codeId is non-null whenever adSlot is, since
        // both are set in the same call.
        if (adSlot == null || !this.codeId.equals(codeId)) {
            adSlot = new AdSlot.Builder().setCodeId(codeId).setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize(640, 320).setSupportDeepLink(true).setAdCount(1).build();
        }

        this.codeId = codeId;
        this.placement = placement;
        this.reportKey = reportKey;

        // Creation failures are caught. If the loader is still null, the request is dropped
        // without a report.
        if (adNative == null) {
            try {
                adNative = TTAdSdk.getAdManager().createAdNative(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (adNative == null) {
            return;
        }

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("gamesdk_ExpressBanner", "loadExpressBannerAd  onError - code: " + code + " message: " + message);
                reportEvent((byte) 21);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // An empty result leaves adList and adView unchanged.
                if (list.isEmpty()) {
                    return;
                }
                // Earlier ads are destroyed, but for the one whose view is kept to show. Only the
                // first new ad is rendered, and removing it from list does not affect adList.
                for (int i = adList.size() - 1; i >= 0; i--) {
                    if (adList.get(i).getExpressAdView() != adView) {
                        adList.remove(i).destroy();
                    }
                }
                adList.addAll(list);
                SdkLogger.log("gamesdk_ExpressBanner", "load success express : " + list.size());
                bindListeners(list);
                list.get(0).render();
                list.remove(0);
            }
        });
    }


    /**
     * Gives every newly loaded ad the one shared interaction listener, created on first use, and a
     * new dislike callback.
     */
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
                SdkLogger.log("gamesdk_ExpressBanner", "express dislike:" + s);
                // adView and state are left as they are, so a later show puts the same view back
                // unless a newer render has replaced it.
                container.removeAllViews();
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
        // Shows and clicks also go to StatsReporter under type 7. ExpressInteractionAd uses 8 and
        // FullScreenVideoAd uses 4, with the same action numbers 1 and 2.
        interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int i) {
                reportEvent((byte) 2);
                StatsReporter.reportAdAction(reportKey, 7, 2);
            }

            @Override
            public void onAdShow(View view, int i) {
                reportEvent((byte) 1);
                StatsReporter.reportAdAction(reportKey, 7, 1);
            }

            @Override
            public void onRenderFail(View view, String s, int i) {
                reportEvent((byte) 40);
                SdkLogger.log("gamesdk_ExpressBanner", "express onRenderFail:" + i + ":" + s);

            }

            @Override
            public void onRenderSuccess(View view, float v, float v1) {
                // Each successful render overwrites adView, so only the newest rendered banner is
                // kept for the next show. With state 2, a waiting show is carried out at once.
                adView = view;
                if (state == 2) {
                    showLoadedView();
                }
            }
        };
    }

    /**
     * With no container nothing happens and state is unchanged. Otherwise state 3 stops a later
     * render from showing the banner on its own.
     */
    public void hide() {
        if (container != null) {
            container.setVisibility(View.GONE);
            state = 3;
        }
    }

    public boolean show() {
        if (container == null) {
            return false;
        }

        return showLoadedView();
    }

    /**
     * Example: the first show finds adView null, sets state 2 and reloads. When that ad renders,
     * onRenderSuccess calls back here, the view is added and state becomes 1. The reload after
     * adding preloads the next banner, whose render only replaces adView, so the visible view
     * changes on the next show.
     */
    private boolean showLoadedView() {

        if (container == null) {
            state = 3;
            return false;
        }

        if (adView == null) {
            state = 2;
            reload();
            return false;
        } else {
            try {
                state = 1;
                container.removeAllViews();
                container.addView(adView);
                container.setVisibility(View.VISIBLE);

                reload();
                return true;
            } catch (Exception e) {
                // If adding the view throws, state is already 1, so later renders do not retry the
                // show.
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Destroys every ad in adList, the displayed one included, and drops the loader and the
     * listener. container and adView keep their references.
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
     * Each call builds a new AdReporter with placement, codeId, the event code and fixed
     * template-banner labels. placement is sent twice.
     */
    private void reportEvent(byte event) {
        new AdReporter().report(placement, codeId, "", event,
                "模板banner", placement,
                "模板banner", "今日头条");
    }
}
