/*
 * Shows Sigmob splash ads through MulAdBase, with getSplash as the only working entry point. The
 * constructor starts WindAds in the same way as the reward adapter, using adTag as the app id.
 * getSplash sends request tracking, builds a splash request for slotId, and creates a WindSplashAD
 * bound to the given container. Its callbacks report presentation, failure, click and close to the
 * SplashViewListener with "S_"-prefixed ids. On failure the adapter defers to SplashManager: only
 * the last request opens the target activity and reports the failure, and every failure then calls
 * SplashManager.getSplashAdData.
 */
package cn.evvitra.ad.adapter.sigmob;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.MulAdBase;
import cn.evvitra.ad.moudle.splash.SplashManager;
import cn.evvitra.ad.utils.LogUtil;

import com.sigmob.windad.Splash.WindSplashAD;
import com.sigmob.windad.Splash.WindSplashADListener;
import com.sigmob.windad.Splash.WindSplashAdRequest;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import show.vion.cn.vlion_ad_inter.appawaken.AppAwakenViewListener;
import show.vion.cn.vlion_ad_inter.banner.BannerViewListener;
import show.vion.cn.vlion_ad_inter.content.ContentViewListener;
import show.vion.cn.vlion_ad_inter.draw.DrawViewListener;
import show.vion.cn.vlion_ad_inter.javabean.MulAdData;
import show.vion.cn.vlion_ad_inter.splash.SplashViewListener;
import show.vion.cn.vlion_ad_inter.spot.SpotViewListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeAdStatusChangeListener;
import show.vion.cn.vlion_ad_inter.vlionnative.NativeListener;

public class SigmobSplashAdapter extends MulAdBase {
    private final String tag = SigmobSplashAdapter.class.getName();

    public SigmobSplashAdapter(Activity activity, MulAdData.DataBean data) {
        super();
        this.activity = activity;
        this.mulData = data;
        // The SDK is started only when the activity and data are non-null and neither adTag nor
        // the app key is empty.
        if (activity != null && data != null) {
            this.adTag = data.getAppid();
            this.slotId = data.getSlotid();
            String app_key = data.getAppkey();
            if (!TextUtils.isEmpty(adTag) && !TextUtils.isEmpty(app_key)) {
                WindAds windAds = WindAds.sharedAds();
                windAds.setDebugEnable(LogUtil.isDebuggable(activity));
                WindAds.requestPermission(activity);
                windAds.startWithOptions(activity.getApplication(), new WindAdOptions(adTag, app_key));
            }
        }
        // Each id sent to the splash listener is this prefix plus slotId.
        this.idPrefix = "S_";
    }

    /**
     * The spot, app, banner, native, content and draw methods are empty, so calling them on this
     * adapter invokes no listener.
     */
    @Override
    public void loadSpot(SpotViewListener splashListener) {

    }

    @Override
    public void showSpot(SpotViewListener splashListener) {

    }

    @Override
    public void getSpot(SpotViewListener splashListener) {

    }

    /**
     * loadSplash and showSplash do nothing; getSplash loads and shows in a single step.
     */
    @Override
    public void loadSplash(TextView skipView, Class<?> targetClass,
                           boolean isSupportDeepLink, SplashViewListener splashListener) {

    }

    @Override
    public void showSplash(ViewGroup container) {

    }

    @Override
    public void getSplash(final ViewGroup container, final TextView skipView, final Class<?> targetClass, boolean isSupportDeepLink, final SplashViewListener splashListener) {
        if (mulData != null) {
            // Request tracking fires before the splash object is created, even if presentation
            // later fails.
            AdRequestChecker.replaceMacrosAndReport(null, mulData.getReq_tracking());
        }
        WindSplashAdRequest splashAdRequest = new WindSplashAdRequest(slotId, null, null);
        splashAdRequest.setFetchDelay(5);
        // The WindSplashAD instance is not stored, so the adapter keeps no handle to it after this
        // call.
        new WindSplashAD(activity, container,
                splashAdRequest,
                new WindSplashADListener() {

                    public void onSplashAdSuccessPresentScreen() {
                        LogUtil.logDebug(tag, "onSplashAdSuccessPresentScreen:");
                        if (splashListener != null) {
                            // Request success and show success are both reported only when the ad
                            // is presented, with -1 for both numeric arguments; response and
                            // impression tracking follow the listener calls.
                            splashListener.onRequestSuccess(idPrefix + slotId, -1, -1);
                        }
                        if (splashListener != null) {
                            splashListener.onShowSuccess(idPrefix + slotId);
                        }
                        if (mulData != null) {
                            AdRequestChecker.replaceMacrosAndReport(null, mulData.getResp_tracking());
                        }
                        if (mulData != null) {
                            AdRequestChecker.replaceMacrosAndReport(null, mulData.getImp_tracking());
                        }
                    }

                    public void onSplashAdFailToPresent(WindAdError windAdError, String s) {
                        LogUtil.logDebug(tag, "onSplashAdFailToPresent:" + windAdError.getErrorCode() + "+++" + windAdError.getMessage());
                        // Failures on earlier requests stay silent here, so the listener hears
                        // only the final failure.
                        if (SplashManager.getInstance().isLastRequest()) {
                            // The target activity is opened before the listener is notified of the
                            // failure.
                            openTargetActivity();
                            if (splashListener != null) {
                                splashListener.onRequestFailed(idPrefix + slotId, windAdError.getErrorCode(), windAdError.getMessage());
                            }
                        }
                        // Runs on every failure, including the last request.
                        SplashManager.getInstance().getSplashAdData();
                    }

                    @Override
                    public void onSplashAdClicked() {
                        LogUtil.logDebug(tag, "onSplashAdClicked:");
                        if (mulData != null) {
                            // Click tracking is sent before the listener is told about the click.
                            AdRequestChecker.replaceMacrosAndReport(null, mulData.getClk_tracking());
                        }
                        if (splashListener != null) {
                            splashListener.onSplashClicked(idPrefix + slotId);
                        }
                    }

                    @Override
                    public void onSplashClosed() {
                        LogUtil.logDebug(tag, "onSplashClosed:");
                        if (splashListener != null) {
                            // Closing sends no tracking and does not open the target activity.
                            splashListener.onSplashClosed(idPrefix + slotId);
                        }
                    }
                });
    }

    @Override
    public void loadApp(AppAwakenViewListener appAwakenViewListener) {

    }

    @Override
    public void loadBannerView(BannerViewListener bannerViewListener) {

    }

    @Override
    public void showBannerView(ViewGroup container, BannerViewListener bannerViewListener) {

    }

    @Override
    public void getBannerView(ViewGroup container, BannerViewListener bannerViewListener) {

    }

    /**
     * Lifecycle calls are not forwarded to the SDK, because onResume and onPause are empty.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void getNative(NativeListener nativeListener, NativeAdStatusChangeListener listener) {

    }

    @Override
    public void loadContent(ContentViewListener contentViewListener) {

    }

    @Override
    public void getDraw(DrawViewListener drawViewListener) {

    }

    @Override
    public void onPause() {

    }
}
