/*
 * Adapts the InMobi SDK to the MulAdBase ad interface for three formats: a splash built from a
 * native ad placed in an inflated layout with a countdown, an interstitial (the "spot" methods),
 * and a banner. getSplash, getSpot and getBannerView each create an SDK ad object with an event
 * listener and call load. The listener callbacks report response, impression and click tracking
 * URLs through AdRequestChecker and forward events to the caller's listener. On load failure the
 * matching manager is asked for more ad data, and the caller hears of the failure only when
 * isLastRequest is true. The lifecycle methods pause, resume and release the SDK objects held in
 * fields, and the other load, show, native and draw overrides do nothing.
 */
package cn.evvitra.ad.inmobi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvitra.ad.R;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.data.network.model.NewsSnippet;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.CountDownView;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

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
 * 广告平台对象，根据不同的广告平台进行实现
 */
public class InMobiAdLoader extends MulAdBase {
    /**
     * Fully qualified class name, used as the Log tag for every message written here.
     */
    private String logTag = InMobiAdLoader.class.getName();
    /**
     * Native ad behind the splash; created in getSplash, paused and resumed by the lifecycle
     * methods, and destroyed in onDestroy.
     */
    private InMobiNative nativeAd;
    /**
     * Banner created in getBannerView; onPause and onResume forward to it, while onDestroy only
     * clears the reference.
     */
    private InMobiBanner bannerAd;
    //插屏
    private InMobiInterstitial interstitialAd;

    /**
     * 倒计时
     */
    private CountDownView countDownView;
    /**
     * Layout that receives the native ad's primary view; it is assigned in getSplash before the
     * load starts, so onAdLoadSucceeded can always find it.
     */
    private LinearLayout fullscreenContainer;
    /**
     * Records touches on the splash and banner containers, and is passed to click reporting for
     * those two formats so the report can use the touch.
     */
    private ClickPositionTracker gestureTracker = new ClickPositionTracker();

    /**
     * Stores activity and data; adTag, slotId and SDK initialisation are set only when both
     * arguments are non-null, but the log level and idPrefix are set in every case.
     */
    public InMobiAdLoader(Activity activity, MulAdData.DataBean mulAdDataBean) {
        this.activity = activity;
        this.mulData = mulAdDataBean;
        if (activity != null && mulAdDataBean != null) {
            adTag = "YOUR_INMOBI_ACCOUNT_ID";
            slotId = mulAdDataBean.getSlotid();

            // adTag is passed to the SDK as the account id, so init must run before any ad object
            // below is created.
            InMobiSdk.init(activity, adTag);
        }
        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
        // idPrefix is prepended to slotId in most listener callbacks, so "123" is reported as
        // "IMB_123".
        idPrefix = "IMB_";
    }

    /**
     * Destroys the native ad and drops the pending countdown message, so countDownView.start
     * cannot run after teardown; banner and interstitial are only dereferenced.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (countDownHandler != null) {
            // Passing null removes every pending callback and message on this handler, not just
            // message 0.
            countDownHandler.removeCallbacksAndMessages(null);
        }
        if (bannerAd != null) {
            bannerAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd = null;
        }
    }

    /**
     * Forwards the pause to the native ad and the banner; the interstitial is not paused here.
     */
    @Override
    public void onPause() {
        if (nativeAd != null) {
            nativeAd.pause();
        }
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    /**
     * Mirror of onPause for the same two ad objects.
     */
    @Override
    public void onResume() {
        if (nativeAd != null) {
            nativeAd.resume();
        }
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    /**
     * Order matters: the touch listener is set, request tracking is reported, the layout is
     * inflated and wired, then the native ad loads and the countdown start is posted 500 ms later.
     */
    @Override
    public void getSplash(ViewGroup splashContainer, TextView skipView, Class<?> jump, boolean isPause, SplashViewListener splashListener) {
        // Returning false leaves the touch unconsumed, so child views and the ad still receive it
        // after gestureTracker records it.
        splashContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureTracker != null) {
                    gestureTracker.recordTouch(event);
                }
                return false;
            }
        });
        if (mulData != null) {
            // Request tracking is sent before the ad is created; response tracking follows only on
            // a successful load.
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        // inflate splash layout
        View splashLayout = LayoutInflater.from(activity).inflate(R.layout.evvitra_splash, null);
        // add splash layout to splash container
        splashContainer.addView(splashLayout);
        // fullscreen_view from the inflated layout becomes fullscreenContainer, which the load
        // callback fills with the ad view.
        LinearLayout llSplashLayout = splashLayout.findViewById(R.id.fullscreen_view);
        fullscreenContainer = llSplashLayout;
        // The countdown is only configured here; handleMessage starts it once the delayed message
        // arrives.
        countDownView = splashLayout.findViewById(R.id.countDownView);
        countDownView.setCountDownTimerListener(new CountDownView.CountDownTimerListener() {
            @Override
            public void onFinish() {
                // The countdown finishing and the skip click run the same steps, so either one can
                // end the splash.
                if (!splashClosed) {
                    splashClosed = true;
                    openTargetActivity();
                }
                if (splashListener != null) {
                    splashListener.onSplashClosed(slotId);
                }
            }

            @Override
            public void onTick() {

            }
        });
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!splashClosed) {
                    splashClosed = true;
                    openTargetActivity();
                }
                if (splashListener != null) {
                    splashListener.onSplashClosed(slotId);
                }
            }
        });
        //创建inmobi广告单元
        nativeAd = new InMobiNative(activity, Long.parseLong(mulData.getSlotid()), new NativeAdEventListener() {
            // This method is invoked when the ad successfully loads
            @Override
            public void onAdLoadSucceeded(InMobiNative inMobiNative) {
                // Response tracking, then onRequestSuccess with -1 for both sizes because no
                // dimensions are known at this point.
                super.onAdLoadSucceeded(inMobiNative);
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                }
                if (splashListener != null) {
                    splashListener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
                // The isVideo flag is read from the custom JSON content; if the key is missing the
                // JSONException is caught and logged, and isVideo keeps its default value.
                JSONObject adObject = inMobiNative.getCustomAdContent();
                NewsSnippet newsSnippet = new NewsSnippet();
                newsSnippet.title = inMobiNative.getAdTitle();
                newsSnippet.imageUrl = inMobiNative.getAdIconUrl();
                newsSnippet.description = inMobiNative.getAdDescription();
                try {
                    newsSnippet.isVideo = adObject.getBoolean("isVideo");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A WeakReference does not keep the SDK native object from being garbage
                // collected.
                newsSnippet.inMobiNative = new WeakReference<>(inMobiNative);

                // Existing children are cleared before the ad view is added, so a second load
                // cannot stack two ad views.
                fullscreenContainer.removeAllViews();
                // The container serves as both convertView and parent; getWidth is its laid-out
                // width in pixels, and it is 0 if layout has not yet happened.
                View adView = inMobiNative.getPrimaryViewOfWidth(activity, fullscreenContainer, fullscreenContainer, fullscreenContainer.getWidth());
                fullscreenContainer.addView(adView);
            }

            // This is a Native Ad Event. This is invoked when a Native Ad fails to load
            @Override
            public void onAdLoadFailed(InMobiNative inMobiNative,
                                       InMobiAdRequestStatus requestStatus) {
                // Logging is gated by ADManager.isSDKDebug here and in most callbacks below.
                super.onAdLoadFailed(inMobiNative, requestStatus);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "Failed to load ad. " + requestStatus.getMessage());
                }
                // Only on the last request does the splash give up: the target activity opens and
                // the failure is reported with the SDK message prefixed by "S".
                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (splashListener != null) {
                        splashListener.onRequestFailed(idPrefix + slotId, 22, "S" + requestStatus.getMessage());
                    }
                }
                // Called on every failure, after the last-request check, so SplashManager can
                // continue with its own data.
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onRequestPayloadCreated(byte[] bytes) {
                super.onRequestPayloadCreated(bytes);
            }

            @Override
            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus requestStatus) {
                super.onRequestPayloadCreationFailed(requestStatus);
            }

            // This method is invoked when an ad is displayed
            @Override
            public void onAdImpressed(InMobiNative inMobiNative) {
                // Impression tracking and onShowSuccess fire when the SDK reports the native ad as
                // shown, not when it loads.
                super.onAdImpressed(inMobiNative);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdImpressed: ");
                }
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                }
                if (splashListener != null) {
                    splashListener.onShowSuccess(idPrefix + slotId);
                }
            }

            // This method is invoked when the ad is clicked
            @Override
            public void onAdClicked(InMobiNative inMobiNative) {
                super.onAdClicked(inMobiNative);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdClicked: ");
                }
                if (mulData != null) {
                    // gestureTracker is passed so the click report can use the touch recorded on
                    // the splash container.
                    AdRequestChecker.reportUrlsWithProcessor(gestureTracker, mulData.getClk_tracking());
                }
                if (splashListener != null) {
                    splashListener.onSplashClicked(idPrefix + slotId);
                }

            }

            @Override
            public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
                super.onUserWillLeaveApplication(inMobiNative);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onUserWillLeaveApplication ");
                }
            }

            @Override
            public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
                super.onAdFullScreenWillDisplay(inMobiNative);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdFullScreenDisplayed ");
                }
            }

            @Override
            public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
                super.onAdFullScreenDisplayed(inMobiNative);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdFullScreenDisplayed: ");
                }
            }

            @Override
            public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
                super.onAdFullScreenDismissed(inMobiNative);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdFullScreenDismissed ");
                }
            }

            @Override
            public void onAdStatusChanged(InMobiNative inMobiNative) {
                super.onAdStatusChanged(inMobiNative);
                // A download status of 0 logs progress only in debug builds, while status 1 is
                // logged unconditionally.
                if (inMobiNative.getDownloader().getDownloadStatus() == 0) {
                    if (ADManager.isSDKDebug()) {
                        Log.e(logTag, "onAdStatusChanged " + inMobiNative.getDownloader().getDownloadProgress());
                    }
                }
                if (inMobiNative.getDownloader().getDownloadStatus() == 1) {
                    Log.e(logTag, "onAdStatusChanged OPEN");
                }
            }
        });
        // The downloader is enabled before load so it applies to this ad; onAdStatusChanged reads
        // it.
        nativeAd.setDownloaderEnabled(true);
        nativeAd.load();
        Log.e(logTag, "==onCreate load==");

        // start the countdown after 500 ms
        countDownHandler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * Created as a field initializer with Handler(Callback), which binds to the constructing
     * thread's Looper; any message starts the countdown and raises it above the ad view added
     * later.
     */
    Handler countDownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // countDownView is set in getSplash before that method posts the only message, so it
            // is non-null here.
            countDownView.start();
            countDownView.bringToFront();
            return false;
        }
    });
    /**
     * Shared by the timer and the skip click so that openTargetActivity runs at most once. onSplashClosed
     * sits outside this guard and fires on every finish or click.
     */
    private boolean splashClosed = false;

    /**
     * No-op; getSplash both loads and shows the splash.
     */
    @Override
    public void loadSplash(TextView skipView, Class<?> jump, boolean isPause, SplashViewListener splashListener) {

    }

    /**
     * No-op for the same reason as loadSplash.
     */
    @Override
    public void showSplash(ViewGroup splashContainer) {

    }

    /**
     * No-op; getSpot handles the interstitial from load to display.
     */
    @Override
    public void loadSpot(SpotViewListener spotViewListener) {

    }

    @Override
    public void showSpot(SpotViewListener spotViewListener) {

    }

    /**
     * Long.parseLong throws NumberFormatException if slotId is null or not numeric, before any
     * tracking is sent.
     */
    @Override
    public void getSpot(SpotViewListener spotViewListener) {
        //创建inmobi广告单元
        interstitialAd = new InMobiInterstitial(activity, Long.parseLong(slotId), new InterstitialAdEventListener() {
            public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdLoadSucceeded: ");

                }
                // The interstitial is shown as soon as it loads, before response tracking and
                // onRequestSuccess run.
                if (interstitialAd != null) {
                    interstitialAd.show();
                }
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                }
                if (spotViewListener != null) {
                    // -1 for all three size values, since none are known for the interstitial.
                    spotViewListener.onRequestSuccess(idPrefix + slotId, -1, -1,-1);
                }

            }

            public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdLoadFailed: " + inMobiAdRequestStatus.getMessage());

                }
                // spotManager comes from the base class; the caller hears of a failure only on the
                // last request, but getSpotAdData runs on every failure.
                if (spotManager.isLastRequest()) {
                    if (spotViewListener != null) {
                        spotViewListener.onRequestFailed(idPrefix + slotId, 22, inMobiAdRequestStatus.getMessage());
                    }
                }
                spotManager.getSpotAdData();
            }

            // Receipt is only logged; display work waits for onAdLoadSucceeded.
            public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdReceived: ");

                }
            }

            // Impression tracking is sent on onAdWillDisplay rather than onAdDisplayed; this
            // callback and the close, fail and click callbacks pass slotId without idPrefix.
            public void onAdWillDisplay(InMobiInterstitial ad) {
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdWillDisplay: ");

                }
                if (spotViewListener != null) {
                    spotViewListener.onShowSuccess(slotId);
                }
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                }
            }

            public void onAdDisplayed(InMobiInterstitial ad) {
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdDisplayed: ");
                }
            }

            // Reports a display failure to the listener with code 22 and a fixed message.
            public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdDisplayFailed: ");

                }
                if (spotViewListener != null) {
                    spotViewListener.onShowFailed(slotId, 22, "展示失败，请联系相关人员~");
                }
            }

            // Dismissal maps to onSpotClosed; no tracking is sent.
            public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onAdDismissed: ");

                }
                if (spotViewListener != null) {
                    spotViewListener.onSpotClosed(slotId);
                }
            }

            // Unlike the splash and banner, click tracking here passes null instead of
            // gestureTracker, and the log line is not gated by debug mode.
            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onAdClicked(inMobiInterstitial, map);
                Log.e(logTag, "onAdClicked: ");
                if (mulData != null) {
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getClk_tracking());
                }
                if (spotViewListener != null) {
                    spotViewListener.onSpotClicked(slotId);
                }

            }

            // Leaving the app is only logged.
            public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "onUserLeftApplication: ");
                }

            }
        });
        // Request tracking is reported after the listener is attached and just before load.
        if (mulData != null) {
            AdRequestChecker.reportUrlsWithProcessor(null, mulData.getReq_tracking());
        }
        // Load the ad
        interstitialAd.load();
    }

    /**
     * No-op for this platform.
     */
    @Override
    public void loadApp(AppAwakenViewListener appAwakenViewListener) {

    }

    /**
     * No-op for this platform.
     */
    @Override
    public void loadContent(ContentViewListener contentViewListener) {

    }

    /**
     * The touch listener is installed even when the method returns early because slotId is null.
     */
    @Override
    public void getBannerView(ViewGroup bannerContainer, BannerViewListener bannerViewListener) {
        bannerContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureTracker != null) {
                    gestureTracker.recordTouch(event);
                }
                return false;
            }
        });

        // Without a slot id no banner is built and no listener is notified.
        if (slotId == null) {
            return;
        }
        //创建inmobi广告单元
        bannerAd = new InMobiBanner(activity, Long.parseLong(slotId));
        // Animation is turned off before the listener is set and the banner is attached.
        bannerAd.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        // The listener is attached before load, so no load result can arrive before it.
        bannerAd.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
                super.onAdLoadSucceeded(inMobiBanner);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "banner_______onAdLoadSucceeded");

                }
                if (bannerViewListener != null) {
                    // getWidth and getHeight are the banner view's current pixel size when the
                    // load succeeds.
                    bannerViewListener.onRequestSuccess(idPrefix + slotId, bannerAd.getWidth(), bannerAd.getHeight());
                }
                if (mulData != null) {
                    // Impression and response tracking both fire on load success, followed by
                    // onShowSuccess and onExposure, so a banner counts as shown once it loads.
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getImp_tracking());
                    AdRequestChecker.reportUrlsWithProcessor(null, mulData.getResp_tracking());
                }
                if (bannerViewListener != null) {
                    bannerViewListener.onShowSuccess(idPrefix + slotId);
                }
                if (bannerViewListener != null) {
                    bannerViewListener.onExposure(idPrefix + slotId);
                }

            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "banner_______onAdLoadFailed" + inMobiAdRequestStatus.getMessage());
                }
                // Same rule as the other formats: failure is reported, with a "B:" prefix, only on
                // the last request, and getBannerAdData always runs.
                if (bannerManager.isLastRequest()) {
                    if (bannerViewListener != null) {
                        bannerViewListener.onRequestFailed(idPrefix + slotId, 22, "B:" + inMobiAdRequestStatus.getMessage());
                    }
                }
                bannerManager.getBannerAdData();

            }

            // Payload callbacks only log in debug mode.
            @Override
            public void onRequestPayloadCreated(byte[] bytes) {
                super.onRequestPayloadCreated(bytes);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "banner_______onRequestPayloadCreated");

                }
            }

            @Override
            public void onRequestPayloadCreationFailed(InMobiAdRequestStatus inMobiAdRequestStatus) {
                super.onRequestPayloadCreationFailed(inMobiAdRequestStatus);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "banner_______onRequestPayloadCreationFailed");

                }
            }

            @Override
            public void onAdDisplayed(InMobiBanner inMobiBanner) {
                super.onAdDisplayed(inMobiBanner);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "banner_______onAdDisplayed");

                }
            }

            @Override
            public void onAdDismissed(InMobiBanner inMobiBanner) {
                super.onAdDismissed(inMobiBanner);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "banner_______onAdDismissed");
                }
            }

            // Click tracking uses gestureTracker, which holds touches recorded on bannerContainer.
            @Override
            public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                super.onAdClicked(inMobiBanner, map);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "banner_______onAdClicked");
                }
                AdRequestChecker.reportUrlsWithProcessor(gestureTracker, mulData.getClk_tracking());
                if (bannerViewListener != null) {
                    bannerViewListener.onBannerClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onRewardsUnlocked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                super.onRewardsUnlocked(inMobiBanner, map);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "banner_______onRewardsUnlocked");

                }
            }

            @Override
            public void onUserLeftApplication(InMobiBanner inMobiBanner) {
                super.onUserLeftApplication(inMobiBanner);
                if (ADManager.isSDKDebug()) {
                    Log.e(logTag, "banner_______onUserLeftApplication");

                }
            }

        });
        // Step 3 : Center the banner creative in the container.
        centerBannerView();

        // Any previous content, such as an earlier banner, is removed so only the new banner stays
        // in the container.
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
        }
        bannerContainer.addView(bannerAd);
        // Load starts after the banner is attached, so it loads into a view already in the
        // hierarchy.
        bannerAd.load();
    }

    /**
     * No-op; getBannerView loads and attaches the banner in one call.
     */
    @Override
    public void loadBannerView(BannerViewListener bannerViewListener) {

    }

    /**
     * No-op for the same reason as loadBannerView.
     */
    @Override
    public void showBannerView(ViewGroup bannerContainer, BannerViewListener bannerViewListener) {

    }

    /**
     * No-op for this platform.
     */
    @Override
    public void getNative(NativeListener nativeListener, NativeAdStatusChangeListener nativeAdStatusChangeListener) {

    }

    /**
     * No-op for this platform.
     */
    @Override
    public void getDraw(DrawViewListener drawViewListener) {

    }

    /**
     * Centers the banner creative in its container
     */
    private void centerBannerView() {
        // Step 3.1 : Compute the creative's width and height
        int containerWidth = dpToPx(320);
        // Fixed 320x50 dp size; at density 2.0 it becomes 640x100 px, and the layout params apply
        // inside a RelativeLayout parent.
        int containerHeight = dpToPx(50);
        // Step 3.2 : Set the creative's width and height
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(containerWidth, containerHeight);
        // Step 3.3 : Add rule for centering the banner.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Step 3.4 : Apply the layout params to the banner.
        bannerAd.setLayoutParams(layoutParams);
    }

    /**
     * Multiplies by the screen density and rounds: at density 2.625, 320 dp gives 840 px and 50 dp
     * gives 131.25, which rounds to 131 px.
     */
    private int dpToPx(int dips) {
        return Math.round(dips * activity.getResources().getDisplayMetrics().density);
    }
}
