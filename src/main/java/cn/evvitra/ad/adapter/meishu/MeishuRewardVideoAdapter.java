/*
 * Wraps the Meishu reward-video loader in a VideoBaseManager. The constructor copies the app and
 * slot ids from the ad data, and initEvvitraMulVideoView sends request tracking and starts a load.
 * The SDK's callbacks then forward load, click, exposure, reward, close and error events to the
 * shared listener, using the "TC_"-prefixed slot id. The loaded ad is kept in rewardVideoAd, which
 * isReady checks and onShow plays, so onShow only succeeds after a load has completed.
 */
package cn.evvitra.ad.adapter.meishu;

import android.app.Activity;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;
import cn.evvitra.ad.utils.LogUtil;

import com.meishu.sdk.core.ad.reward.RewardVideoAd;
import com.meishu.sdk.core.ad.reward.RewardVideoAdListener;
import com.meishu.sdk.core.ad.reward.RewardVideoLoader;
import com.meishu.sdk.core.loader.InteractionListener;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

public class MeishuRewardVideoAdapter extends VideoBaseManager {
    private final String tag = MeishuRewardVideoAdapter.class.getName();
    private RewardVideoLoader rewardVideoLoader;
    /**
     * Set only by the load callback and null until then, so isReady and onShow read null as "not
     * loaded yet".
     */
    private RewardVideoAd rewardVideoAd;
    private RewardVideoAdListener adListener;

    public MeishuRewardVideoAdapter(Activity activity, MulAdData.DataBean data) {
        super();
        this.activity = activity;
        this.adData = data;
        // A null data leaves appId and posId unset, and each later tracking call is skipped by its
        // own null check on adData.
        if (data != null) {
            appId = data.getAppid();
            posId = data.getSlotid();
        }
        // Every id sent to the listener is this prefix plus posId; for example, slot "123" becomes
        // "TC_123".
        this.prefix = "TC_";
    }

    @Override
    public void initEvvitraMulVideoView() {
        adListener = new RewardVideoAdListener() {
            // This is not an interface override: onAdLoaded casts its Object and delegates here,
            // and the loaded ad is stored first so isReady turns true before the listener hears
            // onLoadVideo.
            public void handleAdLoaded(RewardVideoAd rewardVideoAd) {
                MeishuRewardVideoAdapter.this.rewardVideoAd = rewardVideoAd;
                LogUtil.logDebug(tag, "onAdLoad");
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getResp_tracking());
                }
                if (listener != null) {
                    listener.onLoadVideo(prefix + posId);
                }
                // Clicks arrive through a separate InteractionListener on the loaded ad, so it can
                // only be attached once the ad object exists.
                rewardVideoAd.setInteractionListener(new InteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if (adData != null) {
                            AdRequestChecker.replaceMacrosAndReport(null, adData.getClk_tracking());
                        }
                        if (listener != null) {
                            listener.onVideoClicked(prefix + posId);
                        }
                    }
                });
            }

            // Exposure only sends impression tracking; the listener's play-start event is fired
            // from onShow instead.
            @Override
            public void onAdExposure() {
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getImp_tracking());
                }
            }

            @Override
            public void onAdLoaded(Object o) {
                // A value that is not a RewardVideoAd makes this cast throw ClassCastException.
                handleAdLoaded((RewardVideoAd) o);
            }

            @Override
            public void onAdError() {
                LogUtil.logDebug(tag, "onAdError:");
                // The callback carries no error details, so the code is always 0 and the message
                // is fixed text.
                handleRequestFailed(prefix + posId, 0, "激励视频展示失败");
            }

            @Override
            public void onAdClosed() {
                LogUtil.logDebug(tag, "onAdClose");
                if (listener != null) {
                    // Closing is reported as both finish and close, in that order, because this
                    // SDK listener has no separate play-end event.
                    listener.onVideoFinish(prefix + posId);
                }
                if (listener != null) {
                    listener.onVideoClosed(prefix + posId);
                }
            }

            @Override
            public void onReward() {
                LogUtil.logDebug(tag, "onReward");
                if (listener != null) {
                    listener.onRewardVerify(prefix + posId);
                }
            }

            @Override
            public void onVideoCached() {
            }
        };
        // Request tracking is sent before the loader exists, so it fires even if the load later
        // errors.
        if (adData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, adData.getReq_tracking());
        }
        rewardVideoLoader = new RewardVideoLoader(activity, posId, adListener);
        rewardVideoLoader.loadAd();
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Only the loader is destroyed; rewardVideoAd keeps its reference, so isReady can still
        // return true afterwards.
        if (rewardVideoLoader != null) {
            rewardVideoLoader.destroy();
        }
    }

    @Override
    public void onShow() {
        // Play start is reported right after showAd returns, not from an SDK playback callback.
        if (isReady()) {
            rewardVideoAd.showAd();
            if (listener != null) {
                listener.onVideoPlayStart(prefix + posId);
            }
        } else {
            handlePlayFailed(prefix + posId);
        }
    }
}
