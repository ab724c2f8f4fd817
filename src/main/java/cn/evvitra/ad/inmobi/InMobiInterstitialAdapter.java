/*
 * Wraps an InMobi interstitial in the VideoBaseManager lifecycle. The constructor takes the app
 * and slot ids from the ad data and starts the SDK. initEvvitraMulVideoView builds the
 * interstitial with an event listener, reports request tracking and starts loading, and onShow
 * displays the ad. The listener turns SDK events into listener callbacks and into click, response
 * and impression tracking reports. Load results and the onShow fallback use the prefixed id
 * ("IMB_" plus slot), while the click, close and display callbacks pass the bare slot id.
 */
package cn.evvitra.ad.inmobi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;

import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * @详细： InMobi 插屏视频适配器
 */
public class InMobiInterstitialAdapter extends VideoBaseManager {

    /**
     * Null until initEvvitraMulVideoView runs and again after onDestroy; isReady and onShow check
     * for that null.
     */
    InMobiInterstitial interstitial;
    private String tag = InMobiInterstitialAdapter.class.getName();

    /**
     * The SDK is initialized and the ids are read only when dataBean is non-null, but the "IMB_"
     * prefix is always set.
     */
    @SuppressLint("MissingPermission")
    public InMobiInterstitialAdapter(Activity mActivity, MulAdData.DataBean dataBean) {
        this.activity = mActivity;
        this.adData = dataBean;
        if (dataBean != null) {
            appId = dataBean.getAppid();
            posId = dataBean.getSlotid();
            InMobiSdk.init(mActivity,appId);
        }
        prefix = "IMB_";
    }

    /**
     * @描述：初始化视频
     */
    @Override
    public void initEvvitraMulVideoView() {
        // posId must hold a decimal number, since Long.parseLong throws NumberFormatException
        // otherwise. The anonymous listener reads adData, listener, posId and prefix when each
        // event fires, not when it is built.
        interstitial = new InMobiInterstitial(activity, Long.parseLong(posId), new InterstitialAdEventListener() {

            @Override
            public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                super.onAdClicked(inMobiInterstitial, map);
                //广告点击回调
                if (ADManager.isSDKDebug()) {
                    Log.e(tag, "onAdClicked: ");
                }
                if (adData != null) {
                    // Click tracking is sent before the listener learns of the click, with null as
                    // the first argument as in every report here.
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getClk_tracking());
                }
                if (listener != null) {
                    listener.onVideoClicked(posId);
                }
            }

            public void onAdDismissed(InMobiInterstitial ad) {
                //广告关闭回调
                if (ADManager.isSDKDebug()) {
                    Log.e(tag, "onAdDismissed: ");
                }
                if (listener != null) {
                    listener.onVideoClosed(posId);
                }
            }

            public void onAdDisplayFailed(InMobiInterstitial ad) {
                //广告展示失败的回调
                if (ADManager.isSDKDebug()) {
                    Log.e(tag, "onAdDisplayFailed: ");
                }
                if (listener != null) {
                    // A display failure reaches the listener as code 22 with a fixed message,
                    // keyed by the bare slot id.
                    listener.onVideoPlayFailed(posId, 22, "\u5c55\u793a\u5931\u8d25\uff0c\u8bf7\u8054\u7cfb\u76f8\u5173\u4eba\u5458~");
                }
            }

            public void onAdDisplayed(InMobiInterstitial ad) {
                //广告展示成功的回调

                if (ADManager.isSDKDebug()) {
                    Log.e(tag, "onAdDisplayed: ");
                }
            }

            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                //广告加载失败的回调
                if (ADManager.isSDKDebug()) {
                    Log.e(tag, "onAdLoadFailed: " +  status.getMessage());
                }
                // A load failure goes through the base handler with code 9 and the SDK status
                // message, keyed by the prefixed id.
                handleRequestFailed(prefix + posId,  9, status.getMessage());
            }

            public void onAdLoadSucceeded(InMobiInterstitial ad) {
                //广告加载成功的回调

                if (ADManager.isSDKDebug()) {
                    Log.e(tag, "onAdLoadSucceeded: ");
                }
                if (adData != null) {
                    // The response tracking report is sent before the listener is told the video
                    // has loaded.
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getResp_tracking());
                }
                if (listener != null) {
                    listener.onLoadVideo(prefix + posId);
                }
            }

            public void onAdReceived(InMobiInterstitial ad) {
                //广告接收回调
                if (ADManager.isSDKDebug()) {
                    Log.e(tag, "onAdReceived: ");
                }
            }

            public void onAdWillDisplay(InMobiInterstitial ad) {
                //广告将出现回调
                if (ADManager.isSDKDebug()) {
                    Log.e(tag, "onAdWillDisplay: ");
                }
                if (listener != null) {
                    // The impression is counted at will-display, right after the play-start
                    // callback, not in onAdDisplayed.
                    listener.onVideoPlayStart(posId);
                }
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getImp_tracking());
                }
            }

            public void onUserLeftApplication(InMobiInterstitial ad) {
                //用户离开应用回调
                if (ADManager.isSDKDebug()) {
                    Log.e(tag, "onUserLeftApplication: ");
                }
            }
        });
        if (adData != null) {
            // Request tracking is sent once the interstitial and its listener exist, just before
            // loading starts.
            AdRequestChecker.replaceMacrosAndReport(null, adData.getReq_tracking());
        }
        interstitial.load();
    }

    /**
     * @描述：判断是否加载
     */
    @Override
    public boolean isReady() {
        if (interstitial != null) {
            if (ADManager.isSDKDebug()) {
                Log.e(tag, "isReady: " + interstitial.isReady());
            }
            // When debug logging is on, the SDK readiness check runs twice: once for the log and
            // once for the result.
            return interstitial.isReady();
        }
        // Reached before initEvvitraMulVideoView has run or after onDestroy.
        return false;
    }

    /**
     * @描述：销毁
     */
    @Override
    public void onDestroy() {
        if (interstitial != null) {
            // Only the reference is dropped, so isReady then returns false and onShow reports a
            // play failure.
            interstitial = null;
        }
    }

    /**
     * @描述：显示
     */
    @Override
    public void onShow() {
        if (interstitial != null) {
            // show does not check isReady first; the outcome comes back through onAdWillDisplay or
            // onAdDisplayFailed.
            interstitial.show();
        } else {
            // Without an interstitial, the failure goes to the base handler keyed by the prefixed
            // id.
            handlePlayFailed(prefix + posId);
        }
    }

    /**
     * @描述：暂停
     */
    @Override
    public void onPause() {

    }

    /**
     * @描述：恢复
     */
    @Override
    public void onResume() {
    }
}
