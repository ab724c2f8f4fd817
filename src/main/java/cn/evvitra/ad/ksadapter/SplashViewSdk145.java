/*
 * Adapts the KsAdSDK to MulAdBase for the splash, native feed, draw and content-page formats. The
 * banner, spot, app, loadSplash, showSplash and lifecycle overrides have empty bodies. Each
 * implemented loader parses slotId as a long, builds a KsScene and starts an SDK load. It reports
 * request tracking from mulData (except for content pages) and passes results to the caller's
 * listener under the prefixed slot id. On failure or an empty result, it notifies the listener
 * only when the relevant manager reports the last request, then asks that manager for the next ad
 * data. Splash results go through SplashLoadListener, which reads this object's package-visible
 * fields.
 */
package cn.evvitra.ad.ksadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.evvitra.ad.base.AdFinishCallback;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.utils.LogUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

import java.util.ArrayList;
import java.util.List;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.draw.EvvitraDrawLoadListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.javabean.NativeDrawAd;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public class SplashViewSdk145 extends MulAdBase {
    /**
     * Package-visible so the splash listener classes can log under this class's tag.
     */
    String logTag = SplashViewSdk145.class.getName();

    /**
     * Passed as the processor for click tracking on splash and feed ads; the draw click and all
     * other reports pass null.
     */
    ClickPositionTracker trackingSource = new ClickPositionTracker();

    /**
     * adTag receives the app id and slotId the slot id, but only when both mulData and the
     * activity are non-null. The SDK is initialized with adTag.
     */
    public SplashViewSdk145(Activity activity, MulAdData.DataBean mulData) {
        this.activity = activity;
        this.mulData = mulData;
        if (this.mulData != null && this.activity != null) {
            this.adTag = this.mulData.getAppid();
            this.slotId = this.mulData.getSlotid();
        }
        this.idPrefix = "K_";
        //初始化
        if (activity != null) {
            KsAdSDK.init(activity, new SdkConfig.Builder()
                    .appId(adTag)
                    .showNotification(true)
                    .debug(ADManager.isSDKDebug())
                    .build());
        }

    }


    @Override
    public void loadSplash(TextView skipBtn, Class<?> mainActivity, boolean skipOnly, SplashViewListener splashViewListener) {

    }

    @Override
    public void getSplash(ViewGroup container, TextView skipBtn, Class<?> mainActivity, boolean skipOnly, SplashViewListener splashViewListener) {
        if (this.mulData != null) {
            // Request tracking is sent before slotId is parsed, so it is reported even if the
            // parse throws.
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        // A null or non-numeric slotId throws NumberFormatException, and no load is started.
        long posIdLong = Long.parseLong(slotId);
        KsScene.Builder builder = new KsScene.Builder(posIdLong);
        KsScene scene = builder.build();
        // The load listener keeps the container and the caller's listener; all later splash
        // handling happens there.
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new SplashLoadListener(this, splashViewListener, container));

    }

    @Override
    public void showSplash(ViewGroup container) {

    }

    @Override
    public void loadBannerView(BannerViewListener bannerViewListener) {

    }

    @Override
    public void getBannerView(ViewGroup container, BannerViewListener bannerViewListener) {

    }

    @Override
    public void showBannerView(ViewGroup container, BannerViewListener bannerViewListener) {

    }

    @Override
    public void loadSpot(SpotViewListener spotViewListener) {

    }

    @Override
    public void showSpot(SpotViewListener spotViewListener) {

    }

    @Override
    public void getSpot(SpotViewListener spotViewListener) {

    }

    @Override
    public void getNative(NativeListener nativeListener, NativeAdStatusChangeListener statusChangeListener) {
        if (this.mulData != null) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        long posIdLong = Long.parseLong(slotId);
        // Only one feed ad is requested, and only the first entry of the result is used.
        KsScene.Builder builder = new KsScene.Builder(posIdLong).adNum(1);
        KsScene scene = builder.build();
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                // Without a nativeManager there is no next source to ask, so the error ends here
                // without notifying the listener.
                if (nativeManager == null) {
                    return;
                }
                // The listener hears of the failure only on the last request. getNativeAdData is
                // still called, so the next source is tried.
                if (nativeManager.isLastRequest()) {
                    if (nativeListener != null) {
                        nativeListener.onRequestFailed(idPrefix + slotId, i, s);
                    }
                }
                nativeManager.getNativeAdData();
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                if (list != null && !list.isEmpty()) {
                    if (mulData != null) {
                        AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                    }
                    KsFeedAd adData = list.get(0);
                    adData.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            LogUtil.logDebug(logTag, "onAdClicked");
                            if (mulData != null) {
                                AdRequestChecker.reportUrlsWithProcessor(trackingSource, mulData.getClk_tracking());
                            }
                            if (nativeListener != null) {
                                nativeListener.onClick(idPrefix + slotId);
                            }
                        }

                        @Override
                        public void onDislikeClicked() {

                        }

                        @Override
                        public void onAdShow() {
                            LogUtil.logDebug(logTag, "onAdShow");
                            if (nativeListener != null) {
                                nativeListener.onShowSuccess(idPrefix + slotId);
                            }
                            // bannerPending latches after the first impression report. Repeated
                            // onAdShow calls send impression tracking once, while onShowSuccess
                            // and onExposure still fire each time. The flag stays false while
                            // mulData is null.
                            if (!bannerPending) {
                                if (mulData != null) {
                                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                                    bannerPending = true;
                                }
                            }
                            if (nativeListener != null) {
                                nativeListener.onExposure(idPrefix + slotId);
                            }
                        }
                    });
                    NativeFeedsData nativeFeedsData = new NativeFeedsData();
                    // The feed view is built with the application context rather than the
                    // activity.
                    View feedView = adData.getFeedView(activity.getApplication());
                    nativeFeedsData.setNativeView(feedView);
                    nativeFeedsData.setNativeExposuredCallback(new AdFinishCallback() {
                        @Override
                        public void onFinish() {

                        }
                    });
                    if (nativeListener != null) {
                        // The caller receives the SDK view wrapped in NativeFeedsData and is
                        // responsible for placing it.
                        nativeListener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
                    }
                } else {
                    // An empty result follows the same manager rules as onError, with code 16.
                    if (nativeManager == null) {
                        return;
                    }
                    if (nativeManager.isLastRequest()) {
                        if (nativeListener != null) {
                            nativeListener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                        }
                    }
                    nativeManager.getNativeAdData();
                }
            }

        });
    }

    @Override
    public void getDraw(DrawViewListener drawViewListener) {
        long posIdLong = Long.parseLong(slotId);
        // The number of draw ads requested is the inherited drawPosition, and each usable result
        // becomes one NativeDrawAd.
        KsScene.Builder builder = new KsScene.Builder(posIdLong).adNum(drawPosition);
        KsScene scene = builder.build();
        if (this.mulData != null) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int i, String s) {
                LogUtil.logDebug(logTag, "广告数据请求失败" + i + s);
                // Same last-request rule as the feed path, applied through drawManager.
                if (drawManager.isLastRequest()) {
                    if (drawViewListener != null) {
                        drawViewListener.onRequestFailed(idPrefix + slotId, i, s);
                    }
                }
                drawManager.getDrawAdData();

            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> list) {

                if (list != null && !list.isEmpty()) {
                    LogUtil.logDebug(logTag, "onDrawAdLoad" + list.size());
                    if (mulData != null) {
                        AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                    }
                    List<NativeDrawAd> evvitraNativeDrawList = new ArrayList<>();
                    // Null ads and ads without a draw view are skipped, so the list passed on can
                    // be shorter than the SDK's list. For example, 3 ads with one null view give 2
                    // entries, and all may be dropped.
                    for (KsDrawAd ksDrawAd : list) {
                        if (ksDrawAd != null) {
                            View feedView = null;
                            feedView = ksDrawAd.getDrawView(activity);
                            if (feedView != null) {
                                NativeDrawAd nativeDrawAd = new NativeDrawAd();
                                // The interaction listener and the view are wired only when the
                                // consumer calls onNativeLoadListener on the NativeDrawAd. The
                                // view fetched above is used only for the null check.
                                nativeDrawAd.setEvvitraDrawLoadListener(new EvvitraDrawLoadListener() {
                                    @Override
                                    public void onNativeLoadListener() {
                                        ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                                            //展示
                                            @Override
                                            public void onAdShow() {
                                                LogUtil.logDebug(logTag, "onAdShow");
                                                if (mulData != null) {
                                                    // Impression tracking is sent on every onAdShow
                                                    // here, with no latch like the feed ad's
                                                    // bannerPending.
                                                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                                                }
                                                if (nativeDrawAd.getDrawExpressViewListener() != null) {
                                                    nativeDrawAd.getDrawExpressViewListener().onAdShow(idPrefix + slotId);
                                                }
                                            }

                                            //点击
                                            @Override
                                            public void onAdClicked() {
                                                LogUtil.logDebug(logTag, "onAdClicked");
                                                if (mulData != null) {
                                                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getClk_tracking());
                                                }
                                                if (nativeDrawAd.getDrawExpressViewListener() != null) {
                                                    nativeDrawAd.getDrawExpressViewListener().onAdClicked(idPrefix + slotId);
                                                }
                                            }
                                        });
                                        // getDrawView is called again both for the stored view and
                                        // for onRenderSuccess.
                                        nativeDrawAd.setView(ksDrawAd.getDrawView(activity));
                                        if (nativeDrawAd.getDrawExpressViewListener() != null) {
                                            nativeDrawAd.getDrawExpressViewListener().onRenderSuccess(idPrefix + slotId, ksDrawAd.getDrawView(activity));
                                        }
                                    }
                                });
                                evvitraNativeDrawList.add(nativeDrawAd);
                            }

                        }
                    }
                    if (drawViewListener != null) {
                        // The listener gets the list even when every ad was filtered out, and no
                        // failure is reported in that case.
                        drawViewListener.onNativeExpressAdLoad(idPrefix + slotId, evvitraNativeDrawList);
                    }
                } else {
                    // A null or empty result reports code 16 on the last request, then moves on to
                    // the next draw source.
                    LogUtil.logDebug(logTag, "广告数据为空");
                    if (drawManager.isLastRequest()) {
                        if (drawViewListener != null) {
                            drawViewListener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                        }
                    }
                    drawManager.getDrawAdData();
                }
            }
        });
    }

    @Override
    public void loadApp(final AppAwakenViewListener appViewListener) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    @Override
    public void loadContent(ContentViewListener contentViewListener) {
        long posIdLong = Long.parseLong(slotId);
        KsScene.Builder builder = new KsScene.Builder(posIdLong);
        KsScene scene = builder.build();
        // The content page is returned directly from the load call rather than through a callback,
        // so success and failure are decided synchronously here.
        KsContentPage contentPage = KsAdSDK.getLoadManager().loadContentPage(scene);
        if (contentPage == null) {
            // A null page is reported with code 10, only on the last request. getContentAdData
            // then moves on to the next source.
            if (contentManager.isLastRequest()) {
                if (contentViewListener != null) {
                    contentViewListener.onRequestFailed(idPrefix + slotId, 10, "广告位ID无效");
                }
            }
            contentManager.getContentAdData();
            return;
        }
        Fragment fragment = contentPage.getFragment();
        if (contentViewListener != null) {
            // The fragment is handed over without any tracking reports; the caller must attach it.
            contentViewListener.onContentViewLoad(fragment);
        }
    }
}
