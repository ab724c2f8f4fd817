/*
 * Adapts the com.qq.e ad SDK to the MulAdBase interface for banner, splash, interstitial (spot)
 * and native express ads. Each SDK listener callback becomes a call on the caller's listener plus
 * a tracking-URL report from mulData. Every format follows the same path: report request tracking,
 * build the SDK object with an anonymous listener, load it, then report response, impression and
 * click URLs as the SDK calls back. The load methods only fetch, and the matching show method
 * attaches or displays later; the get methods fetch and display in one step. On no-ad, every
 * format tells the listener only on the manager's last request, then calls the manager again so it
 * can move on.
 */
package cn.evvitra.ad.gdt;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.base.AdFinishCallback;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.moudle.natives.model.NativeFeedsData;
import cn.evvitra.ad.moudle.splash.SplashManager;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.List;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

/**
 * 广点通
 */
public class GdtAdAdapter extends MulAdBase {
    private final String logTag = GdtAdAdapter.class.getName();
    /**
     * Set by loadSpot or getSpot, with each call replacing the previous ad; read by showSpot and
     * released in onDestroy.
     */
    private UnifiedInterstitialAD interstitialAd;
    /**
     * Replaced on every banner load; showBannerView attaches whatever the last loadBannerView
     * created, and onDestroy destroys and clears it.
     */
    private UnifiedBannerView bannerView;
    /**
     * Set only by loadSplash so that showSplash can display the fetched ad; getSplash does not
     * store its instance here.
     */
    private SplashAD splashAd;
    /**
     * Shared by every ad format: getBannerView and getSplash feed it touch events, and each click
     * report passes it to reportUrlsWithProcessor, while every other report passes null.
     */
    private ClickPositionTracker touchRecorder = new ClickPositionTracker();

    /**
     * Takes the app id and slot id from mulData and initialises the SDK with the app id. With null
     * mulData neither id is set and no SDK initialisation happens here. idPrefix is always G_, so
     * slot 123 reaches listeners as G_123.
     */
    public GdtAdAdapter(Activity activity, MulAdData.DataBean mulData) {
        this.activity = activity;
        this.mulData = mulData;
        if (this.mulData != null) {
            adTag = mulData.getAppid();
            slotId = mulData.getSlotid();
            GDTADManager.getInstance().initWith(activity, adTag);
        }
        idPrefix = "G_";
    }

    /**
     * Fetches a banner without attaching it, so showBannerView must follow to place it. A new
     * UnifiedBannerView replaces any earlier one on each call.
     */
    @Override
    public void loadBannerView(final BannerViewListener bannerViewListener) {
        bannerView = new UnifiedBannerView(activity, slotId,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        // The listener hears of failure only when the manager reports this as its
                        // last request, with the G_ prefix on the message. getBannerAdData runs
                        // either way, so the manager can move to its next source.
                        if (bannerManager.isLastRequest()) {
                            if (null != bannerViewListener) {
                                bannerViewListener.onRequestFailed(idPrefix + slotId, error.getErrorCode(), idPrefix + error.getErrorMsg());
                            }
                        }
                        // 单次请求结束后重新触发轮训
                        bannerManager.getBannerAdData();
                    }

                    @Override
                    public void onADReceive() {
                        // Response tracking fires on receipt; the listener then gets -1 for both
                        // size arguments.
                        if (null != mulData) {
                            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                        }
                        if (null != bannerViewListener) {
                            bannerViewListener.onRequestSuccess(idPrefix + slotId, -1, -1);
                        }
                    }

                    @Override
                    public void onADExposure() {
                        // Impression URLs are reported on SDK exposure, which is also when the
                        // listener gets show success.
                        if (null != mulData) {
                            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                        }
                        if (null != bannerViewListener) {
                            bannerViewListener.onShowSuccess(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onADClosed() {
                        if (null != bannerViewListener) {
                            bannerViewListener.onBannerClose(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        // 使用 ClickPositionTracker 增强的上报机制
                        if (mulData != null) {
                            AdRequestChecker.reportUrlsWithProcessor(touchRecorder, mulData.getClk_tracking());
                        }
                        if (null != bannerViewListener) {
                            bannerViewListener.onBannerClicked(idPrefix + slotId);
                        }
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
        // Request tracking is sent before loadAD starts the fetch, ahead of the response report in
        // onADReceive.
        if (null != mulData) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        bannerView.loadAD();
        bannerView.setRefresh(0);
    }

    /**
     * Attaches the banner from the last loadBannerView. bannerView exists as soon as that method
     * has run, not only after onADReceive, so this can attach it while the fetch is still pending.
     * With no container or no banner it reports code 2 with the not-loaded message instead.
     */
    @Override
    public void showBannerView(ViewGroup container, BannerViewListener bannerViewListener) {
        if (null != container && null != bannerView) {
            container.addView(bannerView);
        } else {
            if (null != bannerViewListener) {
                bannerViewListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
        }
    }

    /**
     * Fetches and attaches in one call: the container gets the touch recorder, then the banner is
     * built, loaded and added at once. container is used without a null check, so it must not be
     * null.
     */
    @Override
    public void getBannerView(final ViewGroup container, final BannerViewListener bannerViewListener) {
        // 添加触摸监听器，记录点击位置
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchRecorder != null) {
                    touchRecorder.recordTouch(event);
                }
                // Returning false leaves the event unconsumed, so normal touch handling continues;
                // the recorder only sees events that reach this container's listener.
                return false;  // 不消费事件，让广告 SDK 正常处理
            }
        });
        
        bannerView = new UnifiedBannerView(activity, slotId,
                new UnifiedBannerADListener() {
                    @Override
                    public void onNoAD(AdError error) {
                        // Same failover as loadBannerView, except the error message goes out
                        // without the G_ prefix.
                        if (bannerManager.isLastRequest()) {
                            if (null != bannerViewListener) {
                                bannerViewListener.onRequestFailed(idPrefix + slotId, error.getErrorCode(), error.getErrorMsg());
                            }
                        }
                        // 单次请求结束后重新触发轮训
                        bannerManager.getBannerAdData();
                    }

                    @Override
                    public void onADReceive() {
                        if (null != mulData) {
                            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                        }
                        if (null != bannerViewListener) {
                            bannerViewListener.onRequestSuccess(idPrefix + slotId, -1, -1);
                        }
                    }

                    @Override
                    public void onADExposure() {
                        if (null != mulData) {
                            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                        }
                        if (null != bannerViewListener) {
                            bannerViewListener.onShowSuccess(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onADClosed() {
                        if (null != bannerViewListener) {
                            bannerViewListener.onBannerClose(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        // 使用 ClickPositionTracker 增强的上报机制
                        if (mulData != null) {
                            AdRequestChecker.reportUrlsWithProcessor(touchRecorder, mulData.getClk_tracking());
                        }
                        if (null != bannerViewListener) {
                            bannerViewListener.onBannerClicked(idPrefix + slotId);
                        }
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
        if (null != mulData) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        bannerView.loadAD();
        bannerView.setRefresh(0);
        // The view is added right after loadAD, without waiting for onADReceive.
        container.addView(bannerView);
    }

    /**
     * Fetches a splash with fetchAdOnly and keeps it in splashAd; showSplash displays it later.
     * Unlike getSplash, no touch listener is installed, so click reports use whatever the shared
     * recorder already holds.
     */
    @Override
    public void loadSplash(final TextView skipView, final Class<?> cls, final boolean needStartDemoList, final SplashViewListener splashListener) {
        if (null != mulData) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        splashAd = new SplashAD(activity, skipView, slotId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.e(logTag, "onADDismissed+++"+splashEnabled);
                // splashShown is set before the check so that a dismissal during a pause is
                // remembered. While splashEnabled is false, the close callback and
                // openTargetActivity wait for onResume.
                splashShown = true;
                if (splashEnabled) {
                    if (null != splashListener) {
                        splashListener.onSplashClosed(idPrefix + slotId);
                    }
                    openTargetActivity();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(logTag, "onNoAD+++");
                // The skip view is hidden on every no-ad callback, whether or not this is the last
                // request.
                if (skipView != null) skipView.setVisibility(View.GONE);

                // Only on the last request does the app move on to the target activity and the
                // failure reach the listener. Otherwise the manager is asked for the next source.
                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (null != splashListener) {
                        splashListener.onRequestFailed(idPrefix + slotId, adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onADPresent() {
                Log.e(logTag, "onADPresent+++");
                // splashRequested records that the ad actually appeared; onResume needs it
                // together with splashShown before it replays a deferred close. Response and
                // impression are both reported here, not in onADLoaded.
                splashRequested = true;
                if (null != skipView) {
                    skipView.setVisibility(View.VISIBLE);
                }

                if (null != mulData) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                }
                if (null != splashListener) {
                    splashListener.onShowSuccess(idPrefix + slotId);
                }

            }

            @Override
            public void onADClicked() {
                Log.e(logTag, "onADClicked+++");
                // 使用 ClickPositionTracker 增强的上报机制
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(touchRecorder, mulData.getClk_tracking());
                }
                if (null != splashListener) {
                    splashListener.onSplashClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onADTick(long l) {
                // The remaining time arrives in milliseconds and is shown in rounded whole
                // seconds. For example, 4600 becomes 4.6, which rounds to 5, so the text reads
                // 点击跳过 5; 4400 gives 4.
                if (skipView != null) skipView.setText(String.format("点击跳过 %d", Math.round(l / 1000f)));
                Log.e(logTag, "onADTick+++" + l);
            }

            @Override
            public void onADExposure() {
                Log.e(logTag, "onADExposure+++");
            }

            @Override
            public void onADLoaded(long l) {
                // In this path onADLoaded is what reports request success, with 0 for both sizes,
                // and the skip view becomes visible before presentation.
                if (null != splashListener) {
                    splashListener.onRequestSuccess(idPrefix + slotId, 0, 0);
                }
                if (null != skipView) {
                    skipView.setVisibility(View.VISIBLE);
                }
                Log.e(logTag, "onADLoaded+++");
            }
        }, 0);
        // Only fetches; display waits for showSplash.
        splashAd.fetchAdOnly();
    }

    /**
     * Shows the splash fetched by loadSplash. The method takes no listener, so failure, code 2
     * with the not-loaded message, goes through the inherited splashListener field.
     */
    @Override
    public void showSplash(ViewGroup container) {
        if (null != container && splashAd != null) {
            splashAd.showAd(container);
        } else {
            if (null != splashListener) {
                splashListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
        }
    }

    /**
     * Fetches and shows in container in one step with fetchAndShowIn, after installing the same
     * non-consuming touch recorder as getBannerView. The SplashAD is not stored in splashAd, so
     * showSplash does not see it.
     */
    @Override
    public void getSplash(final ViewGroup container, final TextView skipView, final Class<?> cls, final boolean needStartDemoList, SplashViewListener splashListener) {
        // 记录触摸位置，用于点击上报
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchRecorder != null) {
                    touchRecorder.recordTouch(event);
                }
                return false;  // 不消费事件
            }
        });
        
        // 请求上报
        if (null != mulData) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        
        new SplashAD(activity, skipView, slotId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Same deferral rule as in loadSplash: navigation waits for onResume while
                // splashEnabled is false.
                splashShown = true;
                if (splashEnabled) {
                    if (null != splashListener) {
                        splashListener.onSplashClosed(idPrefix + slotId);
                    }
                    openTargetActivity();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                Log.e(logTag, "onNoAD+++");
                if (skipView != null) skipView.setVisibility(View.GONE);

                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (null != splashListener) {
                        splashListener.onRequestFailed(idPrefix + slotId, adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onADPresent() {
                splashRequested = true;
                if (skipView != null) skipView.setVisibility(View.VISIBLE);

                if (null != mulData) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                }
                // Request success and show success both go out on presentation, one after the
                // other; onADLoaded here only reveals the skip view.
                if (null != splashListener) {
                    splashListener.onRequestSuccess(idPrefix + slotId, 0, 0);
                }
                if (null != splashListener) {
                    splashListener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onADClicked() {
                // 使用 ClickPositionTracker 增强的上报机制
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(touchRecorder, mulData.getClk_tracking());
                }
                if (null != splashListener) {
                    splashListener.onSplashClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onADTick(long l) {
                // The skip view is made visible on every tick, as well as on load and on
                // presentation.
                if (skipView != null) skipView.setVisibility(View.VISIBLE);
                if (skipView != null) skipView.setText(String.format("点击跳过 %d", Math.round(l / 1000f)));
            }

            @Override
            public void onADLoaded(long l) {
                if (skipView != null) skipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADExposure() {
            }
        }, 0).fetchAndShowIn(container);
    }

    /**
     * Re-enables splash handling. If a dismissal arrived during the pause (splashShown) after the
     * ad had appeared (splashRequested), the close callback and openTargetActivity run now. This
     * happens only on the change from disabled to enabled, so a second onResume does nothing.
     */
    @Override
    public void onResume() {
        if (!splashEnabled) {
            splashEnabled = true;
            if (splashRequested && splashShown) {
                if (null != splashListener) {
                    splashListener.onSplashClosed(idPrefix + slotId);
                }
                openTargetActivity();
            }
        }

    }

    /**
     * Clears splashEnabled so that a dismissal arriving now only sets splashShown and leaves
     * navigation to onResume.
     */
    @Override
    public void onPause() {
        splashEnabled = false;
    }

    /**
     * Runs the base cleanup first, then releases the banner and interstitial and clears both
     * fields, so later showBannerView or showSpot calls report not-loaded. Splash objects are not
     * released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != bannerView) {
            bannerView.destroy();
            bannerView = null;
        }
        if (null != interstitialAd) {
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public void loadContent(ContentViewListener contentViewListener) {

    }

    @Override
    public void loadApp(AppAwakenViewListener awakenListener) {

    }


    /**
     * Fetches an interstitial for a later showSpot. Response tracking comes on receipt, impression
     * tracking on exposure and show success on open, so each is reported from its own callback.
     */
    @Override
    public void loadSpot(final SpotViewListener spotListener) {
        interstitialAd = new UnifiedInterstitialAD(activity, slotId, new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                if (null != mulData) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                }
                if (null != spotListener) {
                    spotListener.onRequestSuccess(idPrefix + slotId, -1, -1,-1);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                // Only the last request reaches the listener; getSpotAdData is called either way.
                if (spotManager.isLastRequest()) {
                    if (null != spotListener) {
                        spotListener.onRequestFailed(idPrefix + slotId, error.getErrorCode(), error.getErrorMsg());
                    }
                }
                spotManager.getSpotAdData();
            }

            @Override
            public void onADOpened() {
                if (null != spotListener) {
                    spotListener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onADExposure() {
                if (null != mulData) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                }
            }

            @Override
            public void onADClicked() {
                // 使用 ClickPositionTracker 增强的上报机制
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(touchRecorder, mulData.getClk_tracking());
                }
                if (null != spotListener) {
                    spotListener.onSpotClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                // The listener hears of the close first, then close() is called on the ad. The
                // field stays set, so onDestroy still closes and destroys it.
                if (null != spotListener) {
                    spotListener.onSpotClosed(idPrefix + slotId);
                }
                if (interstitialAd != null) interstitialAd.close();
            }

            @Override
            public void onVideoCached() {

            }
        });
        if (null != mulData) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        interstitialAd.loadAD();
    }

    /**
     * Shows the interstitial from the last loadSpot or getSpot. interstitialAd is assigned at
     * construction, so it can be non-null before onADReceive has fired.
     */
    @Override
    public void showSpot(SpotViewListener spotViewListener) {
        if (null != interstitialAd) {
            interstitialAd.show();
        } else {
            if (null != spotViewListener) {
                spotViewListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
        }
    }

    /**
     * Same as loadSpot, except the ad is shown as soon as onADReceive fires, before the response
     * report and the success callback.
     */
    @Override
    public void getSpot(SpotViewListener spotListener) {
        interstitialAd = new UnifiedInterstitialAD(activity, slotId, new UnifiedInterstitialADListener() {

            @Override
            public void onADReceive() {
                if (interstitialAd != null) interstitialAd.show();
                if (null != mulData) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                }
                if (null != spotListener) {
                    spotListener.onRequestSuccess(idPrefix + slotId, -1, -1,-1);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                if (spotManager.isLastRequest()) {
                    if (null != spotListener) {
                        spotListener.onRequestFailed(idPrefix + slotId, error.getErrorCode(), error.getErrorMsg());
                    }
                }
                spotManager.getSpotAdData();
            }

            @Override
            public void onADOpened() {
                if (null != spotListener) {
                    spotListener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onADExposure() {
                if (null != mulData) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                }
            }

            @Override
            public void onADClicked() {
                // 使用 ClickPositionTracker 增强的上报机制
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(touchRecorder, mulData.getClk_tracking());
                }
                if (null != spotListener) {
                    spotListener.onSpotClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADClosed() {
                if (null != spotListener) {
                    spotListener.onSpotClosed(idPrefix + slotId);
                }
                if (interstitialAd != null) interstitialAd.close();
            }

            @Override
            public void onVideoCached() {

            }
        });
        if (null != mulData) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        interstitialAd.loadAD();
    }

    @Override
    public void getDraw(DrawViewListener drawListener) {

    }

    /**
     * Requests an express native ad at parent width with wrapping height and hands it to the
     * listener inside a NativeFeedsData without rendering it. Rendering waits for that object's
     * exposure callback, and then onRenderSuccess or onRenderFail reports the show result.
     */
    @Override

    public void getNative(final NativeListener nativeListener, NativeAdStatusChangeListener nativeAdStatusChangeListener) {
        ADSize adSize = new ADSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 1.实例化NativeExpressAD
        final NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, slotId, new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                // With no nativeManager the callback returns without notifying the listener or
                // trying another source.
                if (null == nativeManager) {
                    return;
                }
                if (nativeManager.isLastRequest()) {
                    if (null != nativeListener) {
                        nativeListener.onRequestFailed(idPrefix + slotId, adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
                nativeManager.getNativeAdData();
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                // Only the first view is used, which matches the single ad requested below.
                if (list != null && list.size() > 0) {
                    final NativeExpressADView view = list.get(0);
                    NativeFeedsData nativeFeedsData = new NativeFeedsData();
                    // 设置曝光回调
                    nativeFeedsData.setNativeExposuredCallback(new AdFinishCallback() {
                        // render() runs only when whatever holds nativeFeedsData invokes this
                        // exposure callback, so it is the display side that triggers rendering.
                        @Override
                        public void onFinish() {
                            if (view != null) {
                                view.render();
                            }
                        }
                    });
                    if (null != mulData) {
                        AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                    }
                    nativeFeedsData.setNativeView(view);
                    if (null != nativeListener) {
                        nativeListener.onRequestSuccess(idPrefix + slotId, nativeFeedsData);
                    }
                } else {
                    // A null or empty list is treated like onNoAD, but with code 16 and a no-data
                    // message in place of an SDK error.
                    if (nativeManager == null) return;
                    if (nativeManager.isLastRequest()) {
                        if (null != nativeListener) {
                            nativeListener.onRequestFailed(idPrefix + slotId, 16, "请求未获取到数据");
                        }
                    }
                    nativeManager.getNativeAdData();
                }

            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                if (null != nativeListener) {
                    // This id has ERROR: between the prefix and the slot, for example G_ERROR:123.
                    nativeListener.onShowFailed(idPrefix + "ERROR:" + slotId, 102, "暂无广告");
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                if (null != nativeListener) {
                    nativeListener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                if (null != mulData) {
                    // The bannerPending flag gates impression tracking: URLs go out only while it
                    // is false, and setting it true stops repeats on later exposures. The
                    // listener's onExposure still fires on every exposure.
                    if (!bannerPending) {
                        AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                        bannerPending = true;
                    }
                }
                if (null != nativeListener) {
                    nativeListener.onExposure(idPrefix + slotId);
                }
            }

            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                // 使用 ClickPositionTracker 增强的上报机制
                if (mulData != null) {
                    // As in every click handler, the shared touch recorder goes along with the
                    // click URLs.
                    AdRequestChecker.reportUrlsWithProcessor(touchRecorder, mulData.getClk_tracking());
                }
                if (null != nativeListener) {
                    nativeListener.onClick(idPrefix + slotId);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

            }
        });
        // Request tracking goes out before the load call, whose argument of 1 asks the SDK for a
        // single ad.
        if (null != mulData) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        // 2.调用loadAD方法加载广告
        nativeExpressAD.loadAD(1);

    }
}
