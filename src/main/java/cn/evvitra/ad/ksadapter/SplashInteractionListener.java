/*
 * Receives KsAdSDK splash interaction events for an ad loaded through SplashLoadListener. It
 * reaches state through a chain: outer is the load listener, and outer.outer is the
 * SplashViewSdk145. A show error ends the splash flow only if SplashManager says this was the last
 * request; in every case it then asks for the next splash data. Show start reports response and
 * impression tracking together. Skip and end close the splash only while splashEnabled is set.
 */
package cn.evvitra.ad.ksadapter;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.utils.LogUtil;
import cn.evvitra.ad.moudle.splash.SplashManager;

import com.kwad.sdk.api.KsSplashScreenAd;

class SplashInteractionListener implements KsSplashScreenAd.SplashScreenAdInteractionListener {
    final SplashLoadListener outer;

    SplashInteractionListener(SplashLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAdShowError(int errorCode, String extraMsg) {
        LogUtil.logDebug(outer.outer.logTag, "onAdShowError");
        // Only the last request opens the target activity and reports the show failure.
        // getSplashAdData is called either way.
        if (SplashManager.getInstance().isLastRequest()) {
            outer.outer.openTargetActivity();
            if (outer.listener != null) {
                outer.listener.onShowFailed(outer.outer.idPrefix + outer.outer.slotId, errorCode, extraMsg);
            }
        }
        SplashManager.getInstance().getSplashAdData();
    }


    @Override
    public void onAdShowStart() {
        LogUtil.logDebug(outer.outer.logTag, "广告显示开始");
        if (outer.outer.mulData != null) {
            // Response tracking is not sent at load time, so it goes out here together with the
            // impression once the ad actually shows.
            AdRequestChecker.reportUrlsWithProcessor(null, outer.outer.mulData.getResp_tracking());
            AdRequestChecker.reportUrlsWithProcessor(null, outer.outer.mulData.getImp_tracking());
        }
        if (outer.listener != null) {
            // Request success is reported at show time, with zeros for both numeric arguments, and
            // is followed by show success.
            outer.listener.onRequestSuccess(outer.outer.idPrefix + outer.outer.slotId, 0, 0);
        }
        if (outer.listener != null) {
            outer.listener.onShowSuccess(outer.outer.idPrefix + outer.outer.slotId);
        }
    }

    @Override
    public void onAdShowEnd() {
        LogUtil.logDebug(outer.outer.logTag, "onAdShowEnd");
        // Closing and opening the target activity happen only while splashEnabled is set.
        // Otherwise this callback leaves navigation to others.
        if (outer.outer.splashEnabled) {
            if (outer.listener != null) {
                outer.listener.onSplashClosed(outer.outer.idPrefix + outer.outer.slotId);
            }
            outer.outer.openTargetActivity();
        }
    }

    @Override
    public void onAdClicked() {
        LogUtil.logDebug(outer.outer.logTag, "onError");
        if (outer.outer.mulData != null) {
            // Click tracking passes trackingSource as the processor, whereas the other reports
            // here pass null.
            AdRequestChecker.reportUrlsWithProcessor(outer.outer.trackingSource, outer.outer.mulData.getClk_tracking());
        }
        if (outer.listener != null) {
            outer.listener.onSplashClicked(outer.outer.idPrefix + outer.outer.slotId);
        }
    }

    @Override
    public void onSkippedAd() {
        LogUtil.logDebug(outer.outer.logTag, "用户跳过开屏");
        // A skip follows the same rule as the end of the show.
        if (outer.outer.splashEnabled) {
            if (outer.listener != null) {
                outer.listener.onSplashClosed(outer.outer.idPrefix + outer.outer.slotId);
            }
            outer.outer.openTargetActivity();
        }
    }

}
