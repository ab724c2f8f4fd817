/*
 * Loads banner, feed, splash and interstitial ads through the TTAdSdk express-ad API and relays
 * each outcome to the caller's listeners, tagging ids with the "T_" prefix. Each get* method
 * builds an AdSlot from codeId and the inherited image size, with defaults when either side is not
 * positive, and passes a load listener to adNative. For banner, spot and feed ads, the load
 * listener keeps the first ad in nativeAd and destroys the previous one. It then attaches
 * listeners and calls render(), whose results arrive in the matching interaction listener. A
 * splash click becomes a close report on the next onResume.
 */
package cn.evvitra.ad.toutiao;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import cn.evvitra.ad.provider.base.AdSdkProviderBase;
import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.pangle.DislikeDialog;
import cn.evvitra.ad.utils.LogUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

/**
 * The nested listeners are static and reach back into the loader through an explicit reference, so
 * they read and write its fields directly rather than as inner classes.
 */
public class ExpressAdLoader extends AdSdkProviderBase {
    /**
     * Created in the constructor only when an activity is given; every load method calls it
     * without a null check, so a loader built with a null activity cannot load ads.
     */
    private TTAdNative adNative;
    final String TAG = ExpressAdLoader.class.getName();

    /**
     * The one express ad this loader currently owns, shared by the banner, spot and native paths:
     * a new load on any of the three destroys the previous ad before replacing it, and onDestroy
     * destroys whatever is left.
     */
    TTNativeExpressAd nativeAd;
    /**
     * Set only by getBannerView; the dislike callbacks in setupDislike report banner closes
     * through it.
     */
    private BannerViewListener bannerListener;
    /**
     * Set when the splash ad is clicked and consumed by onResume, which turns it into a close
     * report.
     */
    private boolean splashClicked = false;
    // 📍 点击坐标采集器
    private ClickPositionTracker touchTracker = new ClickPositionTracker();

    /**
     * codeId and adNative are set only when activity is non-null, but prefix is set in every case,
     * so even failure reports from such a loader carry "T_". Permission is requested before the ad
     * native is created.
     */
    public ExpressAdLoader(Activity activity, String codeId) {
        this.activity = activity;

        if (activity != null) {
            this.codeId = codeId;
            TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
            adNative = TTAdSdk.getAdManager().createAdNative(activity);
        }
        prefix = "T_";
    }

    /**
     * 横幅广告
     *
     * @param parent    父控件
     */
    @Override
    public void getBannerView(ViewGroup parent, BannerViewListener listener) {
        // Each call replaces bannerListener, so dislike closes go to the most recent banner
        // caller. The rendered view is not added to parent here but later, in
        // BannerInteractionListener.onRenderSuccess.
        LogUtil.logDebug(TAG, "getBannerView" + codeId);
        this.bannerListener = listener;

        // Defaults apply only when either stored dimension is zero or negative, and they replace
        // both sides; e.g. 600 by 0 becomes 600 by 150.
        if (imageWidth <= 0 || imageHeight <= 0) {
            imageWidth = 600;
            imageHeight = 150;
        }

        LogUtil.logDebug(TAG, "getBannerView:" + (parent == null) + "++width:" + parent.getWidth() + "++height" + parent.getHeight());
        // The express width is the parent's current pixel width converted to dp, so the parent
        // should already be laid out; a parent of width 0 px yields 0 dp.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(pxToDp(parent.getContext(), parent.getWidth()), 0)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();
        adNative.loadBannerExpressAd(adSlot, new BannerLoadListener(this, parent, listener));
    }

    /**
     * 信息流
     */
    @Override
    public void getNative(EvvitraNativeAdCallBack evvitraNativeAdCallBack) {

        // Same default rule as the banner, but the image size set on the slot below is a fixed 640
        // by 320 and does not read imageWidth or imageHeight.
        if (imageWidth <= 0 || imageHeight <= 0) {
            imageWidth = 640;
            imageHeight = 320;
        }
        // The express width is the display width less 100 px, in dp; e.g. a 1080 px display at
        // density 3.0 gives 980 / 3.0 + 0.5 = 327.17, cast to 327 dp.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(pxToDp(activity, width - 100), 0) //期望渲染出来广告view的尺寸，单位dp。
                .setImageAcceptedSize(640, 320)
                .build();
        // The caller hears of success only after render(): NativeInteractionListener passes the
        // rendered view on, and the caller decides where to add it.
        adNative.loadNativeExpressAd(adSlot, new NativeLoadListener(this, evvitraNativeAdCallBack));
    }

    /**
     * 开屏
     */
    @Override
    public void getSplash(ViewGroup parent, SplashViewListener splashViewListener) {
        this.splashListener = splashViewListener;
        // 每次调用都重置点击状态
        splashClicked = false;
        // Touches reaching the inherited container are recorded for the tracker; returning false
        // leaves each event to the container's normal handling instead of consuming it.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (touchTracker != null) {
                    touchTracker.recordTouch(event);
                }
                return false;
            }
        });

        // Defaults to a 1080 by 1920 image only when either stored dimension is not positive;
        // unlike the other slots, the splash slot sets no express size or ad count.
        if (imageWidth <= 0 || imageHeight <= 0) {
            imageWidth = 1080;
            imageHeight = 1920;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();

        // The last argument, 2000, is the load timeout in milliseconds; when it expires onTimeout
        // reports failure with code -1. Every failure path reports to splashListener first and
        // then calls release().
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                if (splashListener != null) {
                    splashListener.onRequestFailed(prefix + codeId, code, message);
                }
                release();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd splashAd) {
                // A null ad is reported as a failed request and released, so the caller gets
                // either the failure or onRequestSuccess below, not both.
                if (splashAd == null) {
                    if (splashListener != null) {
                        splashListener.onRequestFailed(prefix + codeId, 16, "请求未获取到数据");
                    }
                    release();
                    return;
                } else {
                    if (splashListener != null) {
                        splashListener.onRequestSuccess(prefix + codeId, -1,-1);
                    }
                }
                //获取splashView
                View view = splashAd.getSplashView();
                // Earlier content of the container is removed so only this splash view is shown in
                // it.
                container.removeAllViews();
                //把splashView 添加到ViewGroup中
                container.addView(view);

                splashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        // The click is reported at once; the flag lets onResume send the close
                        // when the app returns to the foreground.
                        splashClicked = true;
                        if (splashListener!=null){
                            splashListener.onSplashClicked(prefix + codeId);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // exposed is inherited and shared with the banner, spot and native paths,
                        // and nothing in this class clears it, so a show already counted on this
                        // loader by any ad kind suppresses this report.
                        if (!exposed) {// 只放一次曝光
                            if (splashListener != null) {
                                splashListener.onShowSuccess(prefix + codeId);
                            }
                            exposed = true;
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtil.logDebug(TAG, "onAdSkip");
                        if (splashListener != null) {
                            // A skip closes with an id that puts skip_ between prefix and codeId,
                            // e.g. T_skip_ followed by the code id. Nulling splashListener
                            // afterwards silences later callbacks such as onAdTimeOver, which
                            // still calls release().
                            splashListener.onSplashClosed(prefix+"skip_"+codeId);
                            release();
                            splashListener=null;
                        }
                    }

                    @Override
                    public void onAdTimeOver() {
                        // canJump is only logged; the close is reported whatever its value.
                        LogUtil.logDebug(TAG, "onAdTimeOver++canJump=" + canJump);
                        // 倒计时结束，视作广告关闭
                        if (splashListener != null) {
                            splashListener.onSplashClosed(prefix + codeId);
                        }
                        release();
                    }
                });
            }

            @Override
            public void onTimeout() {
                if (splashListener != null) {
                    splashListener.onRequestFailed(prefix + codeId,-1,"时间超时");
                }
                release();
            }
        }, 2000);
    }

    /**
     * Spot
     * 插屏
     */
    @Override
    public void getSpot(ViewGroup parent, SpotViewListener spotViewListener) {
        if (imageWidth <= 0 || imageHeight <= 0) {
            imageWidth = 640;
            imageHeight = 320;
        }

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(pxToDp(parent.getContext(), parent.getWidth()), 0)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .build();
        adNative.loadInteractionExpressAd(adSlot, new SpotLoadListener(this, spotViewListener));
    }

    /**
     * The base teardown runs first, then adNative is dropped and the current express ad destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adNative != null) {
            adNative = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Nothing is paused here; splash click handling lives entirely in onResume.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // A splash click usually leaves the app, so the first resume after it is reported as the
        // splash closing. The flag is cleared once the close is reported, so later resumes do
        // not repeat the close report or call release() again.
        if(splashClicked){
            splashClicked = false;
            if (splashListener != null) {
                splashListener.onSplashClosed(prefix + codeId);
            }
            release();
        }
    }

    /**
     * Divides pixels by the display density and rounds half up through the +0.5 before the int
     * cast; e.g. 1080 px at density 2.75 gives 392.73 + 0.5 = 393.23, which becomes 393 dp.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);

    }

    /**
     * 设置广告的不喜欢
     */

    private void setupDislike(TTNativeExpressAd ad, boolean isSport, ViewGroup container) {
        // With isSport true, a custom DislikeDialog is built from the ad's filter words, and
        // nothing is set up when the ad has none; otherwise the SDK's own dislike callback is
        // used. In both styles a chosen reason reports a banner close and empties the given
        // container, while cancel and refuse do nothing. In this class it is called only from the
        // banner path, with false.
        if (isSport) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setListener(new DislikeDialog.OnWordSelectedListener() {
                @Override
                public void onWordSelected(FilterWord filterWord) {
                    if (bannerListener != null) {
                        bannerListener.onBannerClose(prefix + codeId);
                    }
                    container.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    if (bannerListener != null) {
                        bannerListener.onBannerClose(prefix + codeId);
                    }
                    container.removeAllViews();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {
                }
            });
        }
    }


    /**
     * Receives the banner load result and keeps the parent and caller listener, so the interaction
     * and download listeners built from it can reach them.
     */
    static class BannerLoadListener implements TTAdNative.NativeExpressAdListener {

        private final ExpressAdLoader loader;
        private final ViewGroup container;
        private final BannerViewListener listener;

        BannerLoadListener(ExpressAdLoader loader, ViewGroup container, BannerViewListener listener) {
            this.loader = loader;
            this.container = container;
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            // The parent is emptied before the failure is reported, so an earlier banner does not
            // stay on screen after a failed reload.
            container.removeAllViews();
            if (listener != null) {
                listener.onRequestFailed(loader.prefix + loader.codeId, code, message);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty list reports failure with code 16 and leaves any earlier ad in
            // nativeAd untouched.
            if (ads == null || ads.size() == 0) {
                if (listener != null) {
                    listener.onRequestFailed(loader.prefix + loader.codeId,
                            16, "请求未获取到数据");
                }
                return;
            }
            // Only the first ad is used, which matches the slot's ad count of 1. It replaces any
            // ad loaded before, which is destroyed first.
            if (loader.nativeAd != null) {
                loader.nativeAd.destroy();
            }
            loader.nativeAd = ads.get(0);

            if (loader.nativeAd != null) {
                if (listener != null) {
                    listener.onRequestSuccess(loader.prefix + loader.codeId, -1,-1);
                }
            }

            // Listeners are attached before render(), because render results arrive only through
            // the interaction listener.
            loader.nativeAd.setExpressInteractionListener(new BannerInteractionListener(this));
            loader.setupDislike(loader.nativeAd, false, container);
            // 4: 下载类广告
            if (loader.nativeAd.getInteractionType() == 4) {
                loader.nativeAd.setDownloadListener(new BannerDownloadListener(this));
            }

            // The banner view is added to the parent only once onRenderSuccess fires; a render
            // failure leaves the parent empty.
            loader.nativeAd.render();
        }
    }

    /**
     * Maps the banner's render and interaction events to the caller's BannerViewListener, reading
     * the listener, loader and container through the load listener.
     */
    static class BannerInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

        private final BannerLoadListener loadListener;

        BannerInteractionListener(BannerLoadListener loadListener) {
            this.loadListener = loadListener;
        }

        @Override
        public void onAdClicked(View view, int type) {
            if (loadListener.listener != null) {
                loadListener.listener.onBannerClicked(loadListener.loader.prefix + loadListener.loader.codeId);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            // Exposure is reported once per loader; the flag is set before the callback and is
            // shared with the splash, spot and native paths.
            if (!loadListener.loader.exposed) {
                // 标志已曝光
                loadListener.loader.exposed = true;
                if (loadListener.listener != null) {
                    loadListener.listener.onExposure(loadListener.loader.prefix + loadListener.loader.codeId);
                }
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            if (loadListener.listener != null) {
                loadListener.listener.onShowFailed(loadListener.loader.prefix + loadListener.loader.codeId, code, msg);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {

            LogUtil.logDebug(loadListener.loader.TAG, "onRenderSuccess:" + (view == null) + "++width:" + width + "++height" + height);
            // Clearing first keeps the parent holding a single banner view when a new ad renders
            // into it.
            loadListener.container.removeAllViews();
            loadListener.container.addView(view);
            if (loadListener.listener != null) {
                loadListener.listener.onShowSuccess(loadListener.loader.prefix + loadListener.loader.codeId);
            }
        }
    }

    /**
     * Download events of a download-type banner are only logged; none of them reach the caller.
     */
    static class BannerDownloadListener implements TTAppDownloadListener {

        private final BannerLoadListener loadListener;

        BannerDownloadListener(BannerLoadListener loadListener) {
            this.loadListener = loadListener;
        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.logDebug(loadListener.loader.TAG, "onDownloadActive:");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.logDebug(loadListener.loader.TAG, "onDownloadFailed:");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            LogUtil.logDebug(loadListener.loader.TAG, "onDownloadFinished:");
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.logDebug(loadListener.loader.TAG, "onDownloadPaused:");
        }

        @Override
        public void onIdle() {
            LogUtil.logDebug(loadListener.loader.TAG, "onIdle:");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            LogUtil.logDebug(loadListener.loader.TAG, "onInstalled:" + fileName + "++++" + appName);
        }
    }

    /**
     * Loads the interstitial; unlike the banner path it sets no dislike handling and has no
     * container to clear on error.
     */
    static class SpotLoadListener implements TTAdNative.NativeExpressAdListener {
        private final ExpressAdLoader loader;
        private final SpotViewListener listener;

        SpotLoadListener(ExpressAdLoader loader, SpotViewListener listener) {
            this.loader = loader;
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            if (listener != null) {
                listener.onRequestFailed(loader.prefix + loader.codeId, code, message);
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            if (ads == null || ads.size() == 0) {
                if (listener != null) {
                    listener.onRequestFailed(loader.prefix + loader.codeId,
                            16, "请求未获取到数据");
                }
                return;
            }
            // Replacing nativeAd here also destroys any banner or native ad this loader was
            // holding.
            if (loader.nativeAd != null) {
                loader.nativeAd.destroy();
            }
            loader.nativeAd = ads.get(0);
            loader.nativeAd.setExpressInteractionListener(new SpotInteractionListener(this));
            // 4: 下载类广告
            if (loader.nativeAd.getInteractionType() == 4) {
                LogUtil.logDebug(loader.TAG, "spotDown:");
                loader.nativeAd.setDownloadListener(new SpotDownloadListener(this));
            }
            loader.nativeAd.render();
        }
    }

    /**
     * Uses the full AdInteractionListener, which adds onAdDismiss for the interstitial's close.
     */
    static class SpotInteractionListener implements TTNativeExpressAd.AdInteractionListener {
        private final SpotLoadListener loadListener;
        SpotInteractionListener(SpotLoadListener loadListener) {
            this.loadListener = loadListener;
        }

        @Override
        public void onAdClicked(View view, int type) {
            if (loadListener.listener != null) {
                loadListener.listener.onSpotClicked(loadListener.loader.prefix + loadListener.loader.codeId);
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            if (!loadListener.loader.exposed) {
                if (loadListener.listener != null) {
                    loadListener.listener.onShowSuccess(loadListener.loader.prefix + loadListener.loader.codeId);
                }
                loadListener.loader.exposed = true;
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            if (loadListener.listener != null) {
                loadListener.listener.onShowFailed(loadListener.loader.prefix + loadListener.loader.codeId, code, msg);
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (loadListener.listener != null) {
                loadListener.listener.onRequestSuccess(loadListener.loader.prefix + loadListener.loader.codeId, -1,-1,-1);
            }
            loadListener.loader.nativeAd.showInteractionExpressAd(loadListener.loader.activity);
        }

        @Override
        public void onAdDismiss() {
            // A dismissed interstitial is reported as closed; no release() or ad destruction
            // happens here.
            if (loadListener.listener != null) {
                loadListener.listener.onSpotClosed(loadListener.loader.prefix + loadListener.loader.codeId);
            }
        }
    }

    /**
     * Download events of a download-type interstitial are only logged; none of them reach the
     * caller.
     */
    static class SpotDownloadListener implements TTAppDownloadListener {

        private final SpotLoadListener loadListener;

        SpotDownloadListener(SpotLoadListener loadListener) {
            this.loadListener = loadListener;
        }
        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.logDebug(loadListener.loader.TAG, "onDownloadActive:");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.logDebug(loadListener.loader.TAG, "onDownloadFailed:");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            LogUtil.logDebug(loadListener.loader.TAG, "onDownloadFinished:");
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            LogUtil.logDebug(loadListener.loader.TAG, "onDownloadPaused:");
        }

        @Override
        public void onIdle() {
            LogUtil.logDebug(loadListener.loader.TAG, "onIdle:");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            LogUtil.logDebug(loadListener.loader.TAG, "onInstalled:fileName=" + fileName + "++appName:" + appName);
        }
    }

    /**
     * Loads a feed ad for EvvitraNativeAdCallBack, whose callbacks take no code id or error
     * detail, so failures and closes carry no reason.
     */
    static class NativeLoadListener implements TTAdNative.NativeExpressAdListener {

        private final ExpressAdLoader loader;
        private final EvvitraNativeAdCallBack back;

        NativeLoadListener(ExpressAdLoader loader, EvvitraNativeAdCallBack back) {
            this.loader = loader;
            this.back = back;
        }

        @Override
        public void onError(int code, String message) {
            // A native error clears the loader's own container, not a parent passed to this
            // request. A native load sets no container, so there is none to clear then.
            if (loader.container != null) {
                loader.container.removeAllViews();
            }
            if (back != null) {
                back.onNativeRequestFailed();
            }
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
            // A null or empty list reports failure and leaves any earlier ad in nativeAd
            // untouched.
            if (ads == null || ads.size() == 0) {
                if (back != null) {
                    back.onNativeRequestFailed();
                }
                return;
            }
            if (loader.nativeAd != null) {
                loader.nativeAd.destroy();
            }
            loader.nativeAd = ads.get(0);
            loader.nativeAd.setExpressInteractionListener(new NativeInteractionListener(this));
            // A dislike takes the rendered view out of wherever the caller placed it and reports
            // the native ad closed.
            final TTNativeExpressAd ad = loader.nativeAd;
            // The ad is captured in a final local, so the callback removes the view of this very
            // ad even after a later load has replaced nativeAd.
            ad.setDislikeCallback(loader.activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    View view = ad.getExpressAdView();
                    if (view.getParent() instanceof ViewGroup) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                    if (back != null) {
                        back.onNativeClosed();
                    }
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {
                }
            });
            // The callback learns of success only through
            // NativeInteractionListener.onRenderSuccess.
            loader.nativeAd.render();
        }
    }

    /**
     * Forwards render and interaction events to the native callback; on render success the caller
     * gets the rendered view and must add it to its own layout.
     */
    static class NativeInteractionListener implements TTNativeExpressAd.ExpressAdInteractionListener {

        private final NativeLoadListener loadListener;

        NativeInteractionListener(NativeLoadListener loadListener) {
            this.loadListener = loadListener;
        }

        @Override
        public void onAdClicked(View view, int type) {
            if (loadListener.back != null) {
                loadListener.back.onNativeClicked();
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            // Exposure is counted once per loader, on the same flag used by the splash, banner and
            // spot paths.
            if (!loadListener.loader.exposed) {
                if (loadListener.back != null) {
                    loadListener.back.onNativeShowSuccess();
                }
                loadListener.loader.exposed = true;
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // A render failure is reported as a show failure, separate from onNativeRequestFailed,
            // which the load listener uses for load errors and empty results.
            if (loadListener.back != null) {
                loadListener.back.onNativeShowFailed();
            }
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            if (loadListener.back != null) {
                loadListener.back.onNativeRequestSuccess(view);
            }
        }
    }
}
