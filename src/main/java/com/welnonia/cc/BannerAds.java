/*
 * Loads one express banner ad for a position id through the SDK's ad loader, then wires it up and
 * renders it. loadBanner builds the request from the AdConfig sizes. On a non-empty result it
 * stores every returned ad id in the static shownAds list, binds interaction, dislike and download
 * listeners to the first ad through bindAd and bindListeners, and calls render. The ad's show
 * callback goes through showAd to reportShow, which sends the show event for an id still in
 * shownAds and then removes it, so a repeated show of the same ad is not reported again. shownAds
 * is static and shared by every call, and each non-empty load replaces it.
 */
package com.welnonia.cc;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.welnonia.ads.AdEventLogger;
import com.welnonia.ads.AdLoader;
import com.welnonia.ads.AdNative;
import com.welnonia.ads.AdRequest;
import com.welnonia.ads.AppDownloadCallback;
import com.welnonia.ads.DislikeDialog;
import com.welnonia.ads.DislikeDialog2;
import com.welnonia.ads.ExpressAd;
import com.welnonia.ads.FilterWord;
import com.welnonia.ads.LogUtil;
import com.welnonia.angel.AdConfig;
import com.welnonia.angel.SdkAdListener;
import com.welnonia.angel.SdkAgent;

import java.util.ArrayList;
import java.util.List;

public class BannerAds {
    /**
     * Ids of the ads returned by the latest non-empty load; reportShow removes an id once its show
     * event is sent, so the list shrinks as ads are shown.
     */
    public static List<String> shownAds;
    public static List getShownAds() {
        return shownAds;
    }
    /**
     * Replaces the shared list and returns the same reference; the next non-empty load in
     * loadBanner overwrites whatever was set here.
     */
    public static List setShownAds(List set) {
        shownAds = set;
        return set;
    }

  
    /**
     * Error code passed to onError when loadBanner is called with a null or empty ad id, before
     * any request is made.
     */
    public static final int ERROR_NOT_READY=1025;
    public static final int ERROR_LOAD_FAILED=1026;
  

    // 先加载广告 再展示广告
    public static void loadBanner(final Activity ac, AdConfig adConfig, final String adId, final ViewGroup container, final SdkAdListener adListener) {
        // A null or empty position id ends the call here, so no load event is reported and no
        // loader is created.
        if (adId == null || adId.equals("")) {
            if (adListener != null) {
                adListener.onError(ERROR_NOT_READY, "not ready");
            }
            return;
        }
        //banner请求宽高
        float bannerWidth = 600.0F;
        float bannerHeight = 500.0F;
        // Each size keeps its default unless the config holds a positive value; for example an
        // accepted width of 0 and height of 300 give an express size of 600 by 300.
        if (adConfig.getExpressViewAcceptedWidth() > 0){
            bannerWidth = adConfig.getExpressViewAcceptedWidth();
        }
        if (adConfig.getExpressViewAcceptedHeight() > 0){
            bannerHeight = adConfig.getExpressViewAcceptedHeight();
        }
        // 原生banner广告图片宽高
        int width = 640;
        int height = 500;
        if (adConfig.getImgAcceptedWidth() > 0) {
            width = adConfig.getImgAcceptedWidth();
        }
        if (adConfig.getImgAcceptedHeight() > 0) {
            height = adConfig.getImgAcceptedHeight();
        }
        AdRequest adRequest = (new AdRequest.AdRequestBuilder()).setPosId(adId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressSize(bannerWidth, bannerHeight)
                .setImageAcceptedSize(width, height)
                .build();

        AdLoader adLoader = SdkAgent.getInstance(ac).getAdManager().createAdLoader(ac);
        // 发送广告加载事件
        AdEventLogger.report("banner", "load", adId, "main", "express", "");
        // Results arrive later in this listener, and the "load" event above has already been
        // reported whether or not the request succeeds.
        adLoader.loadAdWithListener(adRequest, new AdNative.ExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<ExpressAd> ads) {
                // 发送广告已加载事件
                AdEventLogger.report("banner", "fetched", adId, "main", "express", "");

                // The "fetched" event is already sent at this point, but an empty or null result
                // returns without calling the listener, so the caller gets neither onAdLoad nor
                // onError.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                // A fresh list replaces the previous one, dropping any ids from an earlier load
                // that were never reported as shown.
                shownAds = new ArrayList<>();

                 // 要展示的所有广告 id
                for (ExpressAd item : ads) {
                    shownAds.add(item.getAdId());
                }

                // Only the first ad is bound and rendered, although the ids of all returned ads go
                // into shownAds; the request asks for one ad.
                ExpressAd ad = ads.get(0);
                ad.setSlotIndex(-1);

                // Listeners are attached before render() so they are in place when rendering
                // starts.
                bindAd(ad,adListener,ac,container,adId);
                ad.render();
            }

            @Override
            public void onError(int errorCode, String message) {
                // The loader's code and message are forwarded unchanged.
                if (adListener != null) {
                    adListener.onError(errorCode, message);
                }
            }
        });
    }

    /**
     * Delegates to bindListeners with the same arguments.
     */
    public static void bindAd( final ExpressAd ad, SdkAdListener adListener, final Activity ac, final ViewGroup container, String adId) {
        bindListeners(ad,adListener,ac,container,adId);
    }

 
    /**
     * Called from the onShow callback; the decision whether to report is made in reportShow.
     */
    public static void showAd(ExpressAd ad, String adId) {
      reportShow(ad,adId);
    }

    /**
     * 注册dislike逻辑
     *
     * @param needRemove 是否使用自定义的 dislike 弹窗。
     * @param ac 当前Activity。
     * @param container 广告容器，选择 dislike 后清空
     */
    public static void setupDislike(final ExpressAd ad, boolean needRemove, final Activity ac, final ViewGroup container) {
        // On the custom dialog path an ad with no filter words returns without registering any
        // dislike handling; on either path, cancelling leaves the container as it is.
        if (needRemove) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            DislikeDialog dislikeDialog = new DislikeDialog(ac, words);
            dislikeDialog.setListener(new DislikeDialog.ItemClickListener() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    container.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            // The SDK's own dislike flow; bindListeners always passes false, so this is the branch
            // it uses.
            ad.setDislikeCallback(ac, new DislikeDialog2.DislikeCallback() {
                @Override
                public void onSelected(int position, String value) {
                    container.removeAllViews();
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

  
    /**
     * Turns ad events into logger reports and SdkAdListener calls; every callback checks
     * adListener for null, so with a null listener clicks and shows are still reported.
     */
    public static void bindListeners(final ExpressAd ad, final SdkAdListener adListener, final Activity ac, final ViewGroup container, final String adId) {
        ad.setInteractionListener(new ExpressAd.Function0Runnable() {
            @Override
            public void onClick(View view, int type) {
                AdEventLogger.report("banner", "click", adId, "main", "express", "");
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onReady(View view, float width, float height) {
                // The rendered view is handed to onAdLoad; nothing in this class adds it to the
                // container.
                if (adListener != null) {
                    adListener.onAdLoad(view);
                }
            }

            @Override
            public void onError(View view, String message, int code) {
                if (adListener != null) {
                    adListener.onError(code, message);
                }
            }

            @Override
            public void onShow(View view, int type) {
                // The show is reported before onAdShow runs, and reportShow decides whether this
                // ad's id still needs a report.
                showAd(ad, adId);
                if (adListener != null) {
                    adListener.onAdShow();
                }
            }
        });

        setupDislike(ad, false, ac, container);

        if (ad.getInteractionType() == 4) { //交互类型为 4 时设置下载回调。
            ad.setDownloadListener(new AppDownloadCallback() {
                @Override
                public void onIdle() {
                }

                @Override
                public void onDownloadActive(long total, long current, String fileName, String appName) {
                }

                @Override
                public void onDownloadPaused(long total, long current, String fileName, String appName) {
                }

                @Override
                public void onDownloadFailed(long total, long current, String fileName, String appName) {
                }

                @Override
                public void onDownloadFinished(long total, String fileName, String appName) {
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                }
            });
        }


    }

    /*
     * 发送广告展示事件
     * */
    public static void reportShow(ExpressAd ad, String adId) {
        String adFetchId = ad.getAdId();
        LogUtil.debug(adFetchId + "");
        // The show event goes out while the fetched id is still listed, and the id is then
        // removed; for example after a load returning id x, the first onShow for x reports and
        // empties the list, and a second onShow for x takes the else branch and only logs.
        if (shownAds == null || shownAds.contains(adFetchId)) {
            AdEventLogger.report("banner", "show", adId, "main", "express", "");
            LogUtil.debug("\u5e7f\u544a\u5c55\u793a\u4e0a\u62a5\u7edf\u8ba1");
            shownAds.remove(adFetchId);
        } else {
            LogUtil.debug("\u5e7f\u544a\u5c55\u793a\u5df2\u4e0a\u62a5\uff0c\u4e0d\u9700\u8981\u91cd\u590d\u4e0a\u62a5\uff01");
        }
        LogUtil.debug("\u5e7f\u544a firstLoadAds  =  " + shownAds.toString());
    }
   
}
