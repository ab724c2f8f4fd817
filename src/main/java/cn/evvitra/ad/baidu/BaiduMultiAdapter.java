/*
 * Adapts the SDK's banner, splash and interstitial ads to the callbacks of the MulAdBase
 * listeners; the native, draw and load/show-split entry points have empty bodies. Each working
 * get* method builds the SDK ad object from slotId and the app id held in adTag, and sends the
 * request tracking. The SDK callbacks then send impression, response and click tracking and
 * forward events to the caller's listener, tagged idPrefix + slotId. When an ad fails, the caller
 * is told only if the matching manager reports its last request, and that manager is then asked
 * for the next ad data. Splash closing depends on the inherited flags splashEnabled, splashShown
 * and splashRequested, which onPause and onResume also change, so the target activity is opened
 * only while the host is in the foreground.
 */
package cn.evvitra.ad.baidu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;

import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;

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
 *        Baidu 所有广告共用的
 */

public class BaiduMultiAdapter extends MulAdBase {

    /**
     * The SDK ad objects are kept as fields so that onDestroy can destroy whichever of them were
     * created.
     */
    private AdView adView;
    private InterstitialAd interstitialAd;
    private SplashAd splashAd;
    private NativeResponse nativeResponse;
    /**
     * 自定义点击位置跟踪器
     */
    private ClickPositionTracker nativeTouchTracker = new ClickPositionTracker();
    private NativeListener nativeListener;

    /**
     * A null dataBean leaves adTag and slotId unset, so every later SDK call and report id uses
     * whatever values the base class holds for them.
     */
    public BaiduMultiAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        // Both calls are static SDK settings, so each construction applies them process-wide and
        // not just to this adapter.
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_BLUE_THEME);
        AdSettings.setSupportHttps(true);
        this.mulData = dataBean;
        if (mulData != null) {
            adTag = mulData.getAppid();
            this.slotId = mulData.getSlotid();
        }
        // Every id passed to the listeners is this prefix plus the slot id; for example, slot
        // "123" is reported as "B_123".
        this.idPrefix = "B_";
    }

    @Override
    public void getBannerView(final ViewGroup bannerContainer, final BannerViewListener listener) {
        // 记录触摸位置，用于点击上报
        bannerContainer.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 记录触摸事件信息
                if (nativeTouchTracker != null) {
                    nativeTouchTracker.recordTouch(motionEvent);
                }
                // Returning false leaves the event unconsumed, so the ad view beneath still gets
                // the touch while the tracker only observes it.
                return false;
            }
        });
        adView = new AdView(activity, slotId);
        AdView.setAppSid(activity, adTag);
        // onAdReady and onAdSwitch do nothing, so a banner counts as a successful request only
        // when it is actually shown.
        adView.setListener(new AdViewListener() {
            public void onAdReady(AdView adView) {
            }

            public void onAdShow(JSONObject info) {
                if (listener != null) {
                    // Inside this callback, adView is the field. Its width and height at show time
                    // become the success size, and both are 0 if the view has not been laid out
                    // yet.
                    listener.onRequestSuccess(idPrefix + slotId, adView.getWidth(), adView.getHeight());
                }
                if (mulData != null) {
                    // Impression and response tracking are both sent at show time, together with
                    // request success and show success.
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                    //响应上报
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                if (listener != null) {
                    // 广告已经渲染出来
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            public void onAdSwitch() {

            }

            public void onAdFailed(String reason) {
                //点击不上报
                if (bannerManager.isLastRequest()) {
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, -1, reason);
                    }
                }
                // Clears the failed AdView out of the container before the manager supplies the
                // next ad, which may add its own view.
                bannerContainer.removeAllViews();
                bannerManager.getBannerAdData();
            }

            public void onAdClick(JSONObject info) {
                //点击上报
                AdRequestChecker.replaceMacrosAndReport(nativeTouchTracker, mulData.getClk_tracking());
                if (listener != null) {
                    listener.onBannerClicked(idPrefix + slotId);
                }
            }

            public void onAdClose(JSONObject info) {
                if (listener != null) {
                    listener.onBannerClose(idPrefix + slotId);
                }
            }
        });
        // The request report is sent once the listener is in place and before the view is
        // attached.
        if (mulData != null) {
            //请求上报
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
        // The AdView is attached last, so its events arrive through the listener set above.
        bannerContainer.addView(adView);
    }

    @Override
    public void getNative(final NativeListener nativeListener, final NativeAdStatusChangeListener statusChangeListener) {
    }

    @Override
    public void getSplash(final ViewGroup contentView, final TextView skipView, final Class<?> targetClass, boolean canJumpImmediately, final SplashViewListener listener) {
        // 记录触摸位置，用于点击上报
        contentView.setOnTouchListener(new View.OnTouchListener() {
            // This works like the banner touch recorder but sits on the splash container.
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 记录触摸事件信息
                if (nativeTouchTracker != null) {
                    nativeTouchTracker.recordTouch(motionEvent);
                }
                return false;
            }
        });
        SplashAdListener splashAdListener = new SplashAdListener() {
            @Override
            public void onAdDismissed() {
                // splashShown is set even when the host is paused. In that case nothing opens
                // here, and onResume later sees the flag and opens the target.
                splashShown = true;
                if (splashEnabled) {
                    if (listener != null) {
                        // 关闭闪屏广告
                        listener.onSplashClosed(idPrefix + slotId);
                    }
                    openTargetActivity();
                }
            }

            @Override
            public void onAdPresent() {
                // splashRequested marks that an ad really appeared, which onResume requires before
                // it treats a dismissal as pending.
                splashRequested = true;
                if (skipView != null) {
                    // Hides the caller's skip view while the ad is presented.
                    skipView.setVisibility(View.GONE);
                }
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                    //响应上报
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                if (listener != null) {
                    // The size passed is -1, -1 because the splash gives no width or height here.
                    listener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
                if (listener != null) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                // On the last request the target activity opens before the failure is reported, so
                // the app moves past the splash even when every source has failed.
                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, -1, reason);
                    }
                }
                // The manager is asked for the next ad even after the last request; what happens
                // then depends on SplashManager.
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onAdClick() {
                //点击上报
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(nativeTouchTracker, mulData.getClk_tracking());
                }
                if (listener != null) {
                    listener.onSplashClicked(idPrefix + slotId);
                }
            }
        };
        if (mulData != null) {
            //请求上报
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
        // The app id and display mode are static settings applied before construction. No separate
        // load call follows the constructor.
        SplashAd.setAppSid(activity, adTag);
        SplashAd.setBitmapDisplayMode(Gravity.CENTER);
        // Kept in the field only so onDestroy can destroy it.
        splashAd = new SplashAd(activity, contentView, splashAdListener, slotId, true);

    }

    @Override
    public void getSpot(final SpotViewListener listener) {
        interstitialAd = new InterstitialAd(activity, slotId);
        interstitialAd.setListener(new InterstitialAdListener() {

            @Override
            public void onAdReady() {
                // The ad is shown as soon as it is ready, and response tracking is sent at that
                // point. Impression tracking waits for onAdPresent.
                if (interstitialAd.isAdReady()) {
                    interstitialAd.showAd(activity);
                    if (mulData != null) {
                        //响应上报
                        AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                    }
                    if (listener != null) {
                        listener.onRequestSuccess(idPrefix + slotId, -1, -1, -1);
                    }
                } else {
                    // A ready callback with no ready ad is handled like a failure. On the last
                    // request the caller gets onShowFailed with code 102 rather than
                    // onRequestFailed.
                    if (spotManager.isLastRequest()) {
                        if (listener != null) {
                            listener.onShowFailed(idPrefix + slotId, 102, "暂无广告");
                        }
                    }
                    spotManager.getSpotAdData();
                }
            }

            @Override
            public void onAdPresent() {
                //展示上报
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                }
                if (listener != null) {
                    listener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClick(InterstitialAd arg0) {
                //点击上报
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(nativeTouchTracker, mulData.getClk_tracking());
                }
                if (listener != null) {
                    listener.onSpotClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdDismissed() {
                if (listener != null) {
                    listener.onSpotClosed(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(String reason) {
                //点击不上报
                if (spotManager.isLastRequest()) {
                    if (listener != null) {
                        listener.onRequestFailed(idPrefix + slotId, -1, reason);
                    }
                }
                spotManager.getSpotAdData();
            }
        });
        // The app id is set after the listener and before loadAd; the results come back only
        // through the listener.
        InterstitialAd.setAppSid(activity, adTag);
        if (mulData != null) {
            //请求上报
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
        interstitialAd.loadAd();
    }

    @Override
    public void getDraw(final DrawViewListener listener) {
    }

    @Override
    public void loadApp(AppAwakenViewListener listener) {
    }

    @Override
    public void loadBannerView(BannerViewListener listener) {
    }

    @Override
    public void loadContent(ContentViewListener listener) {
    }

    @Override
    public void loadSplash(TextView view, Class<?> targetClass, boolean canJumpImmediately, SplashViewListener listener) {
    }

    @Override
    public void loadSpot(SpotViewListener listener) {
    }

    @Override
    public void showBannerView(ViewGroup group, BannerViewListener listener) {
    }

    @Override
    public void showSplash(ViewGroup group) {
    }

    @Override
    public void showSpot(SpotViewListener listener) {
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then each SDK object that was created is destroyed.
        // Dropping mulData turns every later tracking call guarded by a mulData null check into a
        // no-op.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (splashAd != null) {
            splashAd.destroy();
        }
        if (nativeResponse != null) {
            nativeResponse = null;
        }
        if (mulData != null) {
            mulData = null;
        }
    }

    @Override
    public void onPause() {
        // 锁定开屏打开标记, 确保开屏不会重复打开, 然后等待关闭开屏事件
        splashEnabled = false;
    }

    @Override
    public void onResume() {
        // 解除开屏锁定, 如果开屏已经展示并且关闭事件已经生效, 则打开开屏页
        if (!splashEnabled) {
            splashEnabled = true;
            // Example: if the splash is dismissed while paused, splashShown becomes true but
            // nothing opens; on resume both flags are true, so the close callback fires and the
            // target opens here.
            if (splashRequested && splashShown) {
                if (splashListener != null) {
                    // 关闭闪屏广告
                    splashListener.onSplashClosed(idPrefix + slotId);
                }
                // Opens the target even when splashListener is null, as onAdDismissed also does.
                openTargetActivity();
            }
        }
    }

}
