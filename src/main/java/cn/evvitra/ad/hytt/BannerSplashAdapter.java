/*
 * Connects one ad slot to the SDK's banner and splash ads. It turns SDK callbacks into
 * BannerViewListener and SplashViewListener events and fires the request, response, impression and
 * click tracking URLs from mulData. Each format has two paths. getBannerView and getSplash attach
 * and show the ad as soon as it fills. loadBannerView and loadSplash keep the filled view in a
 * field for a later showBannerView or showSplash. On failure the owning manager is told to move
 * on, and only its last request reports failure to the listener. For splash, onPause and onResume
 * toggle splashEnabled so that closing the splash and opening the target activity wait until the
 * app is in the foreground.
 */
package cn.evvitra.ad.hytt;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.moudle.natives.ClickPositionTracker;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.LogUtil;

import com.dorlenex.hyadxopensdk.HyAdXOpenSdk;
import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenBannerAd;
import com.dorlenex.hyadxopensdk.hyadxopenad.HyAdXOpenSplashAd;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenBannerListener;
import com.dorlenex.hyadxopensdk.interfoot.HyAdXOpenSplashListener;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public class BannerSplashAdapter extends MulAdBase {
    /**
     * Filled banner view kept by loadBannerView until showBannerView attaches it; null until the
     * SDK fills on that path.
     */
    private View bannerAdView;
    private HyAdXOpenBannerAd bannerAd;
    /**
     * Same role as bannerAdView for the splash path: set by loadSplash's fill callback and read by
     * showSplash.
     */
    private View splashAdView;
    private HyAdXOpenSplashAd splashAd;
    private String logTag = BannerSplashAdapter.class.getName();
    /**
     * Records touches on the ad container. Only click tracking reports receive it, so the recorded
     * touch can go into the click report; every other report passes null instead.
     */
    private ClickPositionTracker clickPositionTracker = new ClickPositionTracker();

    public BannerSplashAdapter(Activity activity, MulAdData.DataBean mulData) {
        this.activity = activity;
        this.mulData = mulData;
        // adTag and slotId come from mulData only when both arguments are non-null; otherwise the
        // SDK init below gets whatever adTag already holds.
        if (mulData != null && activity != null) {
            adTag = mulData.getAppid();
            slotId = mulData.getSlotid();
        }
        // Prefixed to slotId in every listener callback, so listeners see ids of the form H_
        // followed by the slot id.
        idPrefix = "H_";
        if (activity != null) {
            HyAdXOpenSdk.getInstance().init(activity.getApplication(), adTag);
        }
    }

    @Override
    public void getBannerView(ViewGroup evvitraAdContainer, BannerViewListener adListener) {
        // The listener returns false, so it only observes: the touch still reaches the ad view and
        // its own click handling.
        evvitraAdContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (clickPositionTracker != null) {
                    clickPositionTracker.recordTouch(event);
                }
                return false;
            }
        });
        // Falls back to a 600 by 150 ratio when either size is unset or non-positive, which also
        // keeps the division in the next SDK call from dividing by zero.
        if (widthDp <= 0 || heightDp <= 0) {
            widthDp = 600;
            heightDp = 150;
        }
        LogUtil.logDebug(logTag, "hyAdXOpenBannerAd getBannerView: ");
        // The ad is as wide as the container and keeps the widthDp:heightDp ratio in integer math.
        // For example, a 1080-pixel container with the 600 by 150 default gives a height of 1080 *
        // 150 / 600 = 270. A container that is not laid out yet reports width 0, so both sizes
        // become 0.
        bannerAd = new HyAdXOpenBannerAd(activity, slotId, evvitraAdContainer.getWidth(), evvitraAdContainer.getWidth() * heightDp / widthDp, new HyAdXOpenBannerListener() {
            @Override
            public void onAdClick(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenBannerAd onAdClick: " + msg);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(clickPositionTracker, mulData.getClk_tracking());
                }
                if (adListener != null) {
                    adListener.onBannerClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClose(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenBannerAd onAdClose: " + msg);
                if (adListener != null) {
                    adListener.onBannerClose(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenBannerAd onAdFailed: " + msg);
                // Only the manager's final request reports failure to the listener; earlier
                // failures stay silent. getBannerAdData then runs in every case, handing control
                // back to bannerManager.
                if (bannerManager.isLastRequest()) {
                    if (adListener != null) {
                        adListener.onRequestFailed(idPrefix + slotId, code, msg);
                    }
                }
                bannerManager.getBannerAdData();
            }

            @Override
            public void onAdFill(int code, String msg, View adView) {
                LogUtil.logDebug(logTag, "hyAdXOpenBannerAd onAdFill: " + msg);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                if (adListener != null) {
                    adListener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }
                // Replaces whatever the container held, and show() is called only after the view
                // is attached; the impression is reported later, in onAdShow.
                evvitraAdContainer.removeAllViews();
                evvitraAdContainer.addView(adView);
                bannerAd.show();
            }

            @Override
            public void onAdShow(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenBannerAd onAdShow: " + msg);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                }
                if (adListener != null) {
                    adListener.onShowSuccess(idPrefix + slotId);
                }
            }
        });
        // Request tracking fires before load(), so it is reported even if the SDK fails straight
        // away.
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
        bannerAd.load();
    }

    @Override
    public void loadBannerView(BannerViewListener adListener) {
        if (widthDp <= 0 || heightDp <= 0) {
            widthDp = 600;
            heightDp = 150;
        }
        LogUtil.logDebug(logTag, "hyAdXOpenBannerAd getBannerView: ");
        // Unlike getBannerView, this passes widthDp and heightDp to the SDK unchanged, since no
        // container is known yet.
        bannerAd = new HyAdXOpenBannerAd(activity, slotId, widthDp, heightDp, new HyAdXOpenBannerListener() {
            @Override
            public void onAdClick(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenBannerAd onAdClick: " + msg);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(clickPositionTracker, mulData.getClk_tracking());
                }
                if (adListener != null) {
                    adListener.onBannerClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdClose(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenBannerAd onAdClose: " + msg);
                if (adListener != null) {
                    adListener.onBannerClose(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenBannerAd onAdFailed: " + msg);
                if (bannerManager.isLastRequest()) {
                    if (adListener != null) {
                        adListener.onRequestFailed(idPrefix + slotId, code, msg);
                    }
                }
                bannerManager.getBannerAdData();
            }

            @Override
            public void onAdFill(int code, String msg, View adView) {
                LogUtil.logDebug(logTag, "hyAdXOpenBannerAd onAdFill: " + msg);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                // Only stores the view; nothing is attached or shown until showBannerView runs.
                bannerAdView = adView;
                if (adListener != null) {
                    adListener.onRequestSuccess(idPrefix + slotId, -1, -1);
                }

            }

            @Override
            public void onAdShow(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenBannerAd onAdShow: " + msg);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                }
                if (adListener != null) {
                    adListener.onShowSuccess(idPrefix + slotId);
                }
            }
        });
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
        bannerAd.load();
    }

    @Override
    public void showBannerView(ViewGroup evvitraAdContainer, BannerViewListener adListener) {
        Log.e(logTag, "showBannerView:" + (evvitraAdContainer != null) + (bannerAdView != null));
        // Needs loadBannerView to have filled first. Otherwise the listener gets failure code 2
        // with a message saying the resource is not loaded.
        if (evvitraAdContainer != null && bannerAdView != null) {
            evvitraAdContainer.removeAllViews();
            evvitraAdContainer.addView(bannerAdView);
            bannerAd.show();
        } else {
            if (adListener != null) {
                adListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
        }
    }

    @Override
    public void getSplash(ViewGroup evvitraAdContainer, TextView skipTextView, Class<?> cls, boolean canJump, SplashViewListener adListener) {
        evvitraAdContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (clickPositionTracker != null) {
                    clickPositionTracker.recordTouch(event);
                }
                return false;
            }
        });
        // Unlike the banner path, request tracking fires here before the SDK object is even built.
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
        // The splash takes the container's full laid-out width and height.
        splashAd = new HyAdXOpenSplashAd(activity, slotId, evvitraAdContainer.getWidth(), evvitraAdContainer.getHeight(), new HyAdXOpenSplashListener() {
            @Override
            public void onAdClick(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdClick: " + msg);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(clickPositionTracker, mulData.getClk_tracking());
                }
                if (adListener != null) {
                    adListener.onSplashClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdFailed: " + msg);
                // On the last request the target activity opens before the listener hears of the
                // failure, so the app moves on without an ad. getSplashAdData then runs in every
                // case on the SplashManager singleton.
                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (adListener != null) {
                        adListener.onRequestFailed(idPrefix + slotId, code, msg);
                    }
                }
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onAdFill(int code, String msg, View adView) {
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdFill: " + msg);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                if (adListener != null) {
                    // Splash success reports 0, 0 where the banner paths report -1, -1.
                    adListener.onRequestSuccess(idPrefix + slotId, 0, 0);
                }
                evvitraAdContainer.removeAllViews();
                evvitraAdContainer.addView(adView);
                // As in the banner path, show() comes after the view is in the container.
                splashAd.show();
            }

            @Override
            public void onAdShow(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdShow: " + msg);
                AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                // Together with splashShown, this lets onResume finish a splash whose countdown
                // ended while the app was paused.
                splashRequested = true;
                if (adListener != null) {
                    adListener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdSkip(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdSkip: " + msg);
                // splashEnabled is false between onPause and onResume, so a skip in that window
                // neither closes the splash nor opens the target activity.
                if (splashEnabled) {
                    if (adListener != null) {
                        adListener.onSplashClosed(idPrefix + slotId);
                    }
                    openTargetActivity();
                }
            }

            @Override
            public void onAdTimeOver(int code, String msg) {
                // Set before the splashEnabled check, so a countdown that ends while paused is
                // still remembered for onResume; only this callback sets it.
                splashShown = true;
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdTimeOver:canJump " + splashEnabled);
                if (splashEnabled) {
                    if (adListener != null) {
                        adListener.onSplashClosed(idPrefix + slotId);
                    }
                    openTargetActivity();
                }
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdTimeOver: " + msg);
            }
        });
        splashAd.load();
    }

    @Override
    public void loadSplash(TextView skipTextView, Class<?> cls, boolean canJump, SplashViewListener adListener) {
        if (mulData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
        // Sized from widthDp and heightDp as they stand, with no 600 by 150 fallback on this path.
        splashAd = new HyAdXOpenSplashAd(activity, slotId, widthDp, heightDp, new HyAdXOpenSplashListener() {
            @Override
            public void onAdClick(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdClick: " + msg);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(clickPositionTracker, mulData.getClk_tracking());
                }
                if (adListener != null) {
                    adListener.onSplashClicked(idPrefix + slotId);
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdFailed: " + msg);
                if (SplashManager.getInstance().isLastRequest()) {
                    openTargetActivity();
                    if (adListener != null) {
                        adListener.onRequestFailed(idPrefix + slotId, code, msg);
                    }
                }
                SplashManager.getInstance().getSplashAdData();
            }

            @Override
            public void onAdFill(int code, String msg, View adView) {
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdFill: " + msg);
                if (mulData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                }
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdFill: " + (adView != null));
                // Only stored; showSplash later attaches it and calls show().
                splashAdView = adView;
                if (adListener != null) {
                    adListener.onRequestSuccess(idPrefix + slotId, 0, 0);
                }
            }

            @Override
            public void onAdShow(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdShow: " + msg);
                AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                splashRequested = true;
                if (adListener != null) {
                    adListener.onShowSuccess(idPrefix + slotId);
                }
            }

            @Override
            public void onAdSkip(int code, String msg) {
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdSkip: " + msg);
                if (splashEnabled) {
                    if (adListener != null) {
                        adListener.onSplashClosed(idPrefix + slotId);
                    }
                    openTargetActivity();
                }
            }

            @Override
            public void onAdTimeOver(int code, String msg) {
                splashShown = true;
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdTimeOver:canJump " + splashEnabled);
                if (splashEnabled) {
                    if (adListener != null) {
                        adListener.onSplashClosed(idPrefix + slotId);
                    }
                    openTargetActivity();
                }
                LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onAdTimeOver: " + msg);
            }
        });
        splashAd.load();
    }

    @Override
    public void showSplash(ViewGroup evvitraAdContainer) {
        Log.e(logTag, "showBannerView:" + (evvitraAdContainer != null) + (splashAdView != null) + (splashAd != null));
        // All three must be set, which means loadSplash has run and filled. Failure goes to the
        // inherited splashListener because this method takes no listener of its own.
        if (evvitraAdContainer != null && splashAdView != null && splashAd != null) {
            evvitraAdContainer.removeAllViews();
            evvitraAdContainer.addView(splashAdView);
            splashAd.show();
        } else {
            if (splashListener != null) {
                splashListener.onRequestFailed(idPrefix + slotId, 2, "资源未加载");
            }
        }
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
    public void getDraw(DrawViewListener drawViewListener) {

    }

    @Override
    public void loadContent(ContentViewListener contentViewListener) {

    }

    @Override
    public void getNative(NativeListener nativeListener, NativeAdStatusChangeListener nativeAdStatusChangeListener) {

    }

    @Override
    public void loadApp(AppAwakenViewListener appAwakenViewListener) {

    }

    @Override
    public void onPause() {
        LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onPause:canJump " + splashEnabled);
        // Keeps onAdSkip and onAdTimeOver from closing the splash or opening the target activity
        // while the app is in the background.
        splashEnabled = false;
    }

    @Override
    public void onResume() {
        LogUtil.logDebug(logTag, "hyAdXOpenSplashAd onResume:canJump " + splashEnabled);
        // Acts only when coming back after onPause, so repeated onResume calls do not close the
        // splash twice.
        if (!splashEnabled) {
            splashEnabled = true;
            // 回到前台时，若开屏已展示且倒计时已结束，则关闭开屏
            if (splashRequested && splashShown) {
                if (splashListener != null) {
                    splashListener.onSplashClosed(idPrefix + slotId);
                }
                openTargetActivity();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the references held for both formats after the base class cleanup has run.
        if (bannerAd != null) {
            bannerAd = null;
        }
        if (splashAd != null) {
            splashAd = null;
        }
    }
}
