/*
 * Adapts the com.qq.e ad SDK to AdSdkProviderBase for banner, native express, splash and
 * interstitial ads. Each get method builds the SDK object from activity, appId and codeId, starts
 * the load, and forwards the SDK's callbacks to the caller's listener with codeId prefixed by
 * "G_", so reports show which provider sent them. The banner, splash and interstitial containers
 * also feed their touches to touchTracker. The splash close is coordinated with onPause and
 * onResume through the inherited canJump, splashShown and splashClosed flags. onDestroy releases
 * the banner and interstitial objects.
 */
package cn.evvitra.ad.provider.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.evvitra.ad.game.inter.EvvitraNativeAdCallBack;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.provider.base.AdSdkProviderBase;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.List;

import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;

public class GdtAdProvider extends AdSdkProviderBase {
    private String appId;
    private UnifiedBannerView bannerView;
    private UnifiedInterstitialAD spotAd;
    private NativeUnifiedADData nativeAd;
    private final String logTag = GdtAdProvider.class.getName();
    /**
     * One tracker is shared by every container touch listener below, so touches from the banner,
     * splash and interstitial containers all land in it.
     */
    private ClickPositionTracker touchTracker = new ClickPositionTracker();


    /**
     * Sets the inherited activity, codeId and prefix that every load method and callback reads.
     */
    public GdtAdProvider(Activity activity, String adId, String appId) {
        super();
        this.activity = activity;
        this.codeId = adId;
        this.appId = appId;
        prefix = "G_";//供应商标志
    }

    @Override
    public void getBannerView(final ViewGroup adContainer, final BannerViewListener bannerListener) {
        Log.e(logTag, "getBannerView+++++" + appId + "+++" + codeId);
        // Returning false records the touch without consuming it, so the event still reaches the
        // container's children.
        adContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) {
                    touchTracker.recordTouch(event);
                }
                return false;
            }
        });
        // 初始化BannerView
        bannerView = new UnifiedBannerView(activity, appId, codeId, new UnifiedBannerADListener() {

            @Override
            public void onNoAD(AdError adError) {
                // Both the code and the message get the prefix here; the splash and interstitial
                // failures prefix only the code.
                if (bannerListener != null)
                    bannerListener.onRequestFailed(prefix + codeId, adError.getErrorCode(), prefix + adError.getErrorMsg());
            }

            // 广告关闭后的回调
            @Override
            public void onADClosed() {
                if (bannerListener != null)
                    bannerListener.onBannerClose(prefix + codeId);
            }

            // 广告点击后的回调
            @Override
            public void onADClicked() {
                if (bannerListener != null)
                    bannerListener.onBannerClicked(prefix + codeId);

            }

            // 广告曝光后的回调
            @Override
            public void onADExposure() {
                if (bannerListener != null)
                    bannerListener.onShowSuccess(prefix + codeId);
            }

            @Override
            public void onADReceive() {
                if (bannerListener != null)
                    bannerListener.onRequestSuccess(prefix + codeId, -1, -1);
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpenOverlay() {
            }

            @Override
            public void onADCloseOverlay() {
            }

        });
        // Loading starts before the view is added to the container, and the listener above reports
        // the outcome.
        bannerView.loadAD(); // 加载广告
        adContainer.addView(bannerView); // 把广告view add到自定义容器
    }

    @Override
    public void getNative(final EvvitraNativeAdCallBack callback) {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

        NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                // Only the first loaded view is used. The callback receives it before render()
                // starts, and the rendering result arrives later through onRenderSuccess or
                // onRenderFail.
                if (adList != null && adList.size() > 0) {
                    final NativeExpressADView nativeAd = adList.get(0);
                    if (nativeAd != null) {
                        if (callback != null) {
                            callback.onNativeRequestSuccess(nativeAd);
                        }
                        nativeAd.render(); // 调用render方法后sdk才会开始展示广告
                    }
                } else {
                    // A null or empty list is reported the same way as onNoAD.
                    if (callback != null) {
                        callback.onNativeRequestFailed();
                    }
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                // 广告在UI线程渲染成功
                if (callback != null) {
                    callback.onNativeShowSuccess();
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                // 广告在UI线程渲染失败
                if (callback != null) {
                    callback.onNativeShowFailed();
                }
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                // 广告曝光
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                // 广告点击
                if (callback != null)
                    callback.onNativeClicked();
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                // 广告关闭
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                // 广告点击离开应用
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                // 广告展开
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                // 广告关闭浮层
            }

            @Override
            public void onNoAD(AdError adError) {
                // 广告加载失败
                if (callback != null) {
                    callback.onNativeRequestFailed();
                }
            }
        };
        NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, appId, codeId, nativeExpressADListener);
        // Requests a single ad, matching the one view that onADLoaded uses.
        nativeExpressAD.loadAD(1);
    }

    @Override
    public void getSplash(final ViewGroup adContainer, final SplashViewListener splashListener) {

        adContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) {
                    touchTracker.recordTouch(event);
                }
                return false;
            }
        });
        // Constructing the splash does not load it; fetchAndShowIn below fetches and shows it in
        // adContainer.
        SplashAD splashAd = new SplashAD(activity, null, appId, codeId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // splashClosed is set even when the close is not reported here, so onResume can report it
                // later once splashShown is also set.
                splashClosed = true;
                if (canJump) {//页面仍在前台
                    if (splashListener != null) {
                        splashListener.onSplashClosed(prefix + codeId);
                        // release() runs only when a listener is present, immediately after the
                        // close is reported.
                        release();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // On failure release() runs before the listener is told. In onADDismissed it runs after
                // onSplashClosed.
                release();
                if (splashListener != null) {
                    splashListener.onRequestFailed(prefix + codeId, adError.getErrorCode(), adError.getErrorMsg());
                }

            }

            //展示
            @Override
            public void onADPresent() {
                // splashShown gates the deferred close in onResume and is set before either
                // success report.
                splashShown = true;
                if (splashListener != null) {
                    // Request success and show success are both reported at presentation, each
                    // with 0 for the two numeric arguments.
                    splashListener.onRequestSuccess(prefix + codeId, 0, 0);
                }

                if (splashListener != null) {
                    splashListener.onShowSuccess(prefix + codeId);
                }
            }

            @Override
            public void onADClicked() {
                if (splashListener != null) {
                    splashListener.onSplashClicked(prefix + codeId);
                }
            }

            /**
             * 倒计时回调，返回广告还将被播放的剩余时间。
             *
             * @param l 剩余毫秒数
             */
            @Override
            public void onADTick(long l) {

            }

            /**
             * 广告曝光
             */
            @Override
            public void onADExposure() {
            }


            @Override
            public void onADLoaded(long l) {
            }

        }, 0);
        splashAd.fetchAndShowIn(adContainer);
    }

    @Override
    public void getSpot(final ViewGroup adContainer, final SpotViewListener spotListener) {
        adContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchTracker != null) {
                    touchTracker.recordTouch(event);
                }
                return false;
            }
        });
        // Kept in the inherited container field; this method adds no view to the container.
        container = adContainer;
        spotAd = new UnifiedInterstitialAD(activity, appId, codeId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                if (spotListener != null) {
                    spotListener.onRequestSuccess(prefix + codeId, -1, -1, -1);
                }
                //获取到广告
                if (spotAd != null) {
                    // Showing starts as soon as the ad arrives, right after success is reported;
                    // this class has no separate show step.
                    spotAd.show();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                if (spotListener != null) {
                    spotListener.onRequestFailed(prefix + codeId, adError.getErrorCode(), adError.getErrorMsg());
                }
            }

            @Override
            public void onADExposure() {

            }

            @Override
            public void onADOpened() {
                //页面展示
                if (spotListener != null) {
                    spotListener.onShowSuccess(prefix + codeId);
                }
            }

            @Override
            public void onADClicked() {

                if (spotListener != null) {
                    spotListener.onSpotClicked(prefix + codeId);
                }
            }

            @Override
            public void onADLeftApplication() {
                //退出应用
            }

            @Override
            public void onADClosed() {
                //关闭广告
                if (spotListener != null) {
                    spotListener.onSpotClosed(prefix + codeId);
                }
                if (spotAd != null) {
                    // spotAd stays assigned after this close, and onDestroy later closes it again
                    // and destroys it.
                    spotAd.close();
                }
            }

            @Override
            public void onVideoCached() {
            }
        });
        spotAd.loadAD();
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // Base cleanup runs first. bannerView and spotAd are then nulled, so a repeated call skips
        // them.
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
        if (spotAd != null) {
            spotAd.close();
            spotAd.destroy();
            spotAd = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    /**
     * Clearing canJump makes a later splash dismissal wait for onResume instead of being reported at
     * once.
     */
    @Override
    public void onPause() {
        //切换到了后台
        canJump = false;
    }

    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }


        // Only the first resume after a pause does this work, and it restores canJump so later
        // dismissals are reported at once. Example: pause, then the splash is dismissed
        // (splashClosed is set but nothing is reported), then resume with splashShown set, and the
        // close is reported here.
        if (!canJump) {
            canJump = true;
            // A splash that closed without ever being presented is not reported here.
            if (splashShown) {
                if (splashClosed) {
                    // The deferred close is reported through splashListener, not through the listener captured
                    // in getSplash.
                    if (splashListener != null) {
                        splashListener.onSplashClosed(prefix + codeId);
                    }
                    release();
                }
            }
        }
    }
}
