/*
 * Wraps the SDK reward video behind VideoBaseManager. The constructor stores the app id and slot
 * id, and initEvvitraMulVideoView builds the RewardVideoAd with a listener, sends request tracking
 * and starts the load. SDK callbacks send click, impression and response tracking and forward
 * events to the inherited listener as prefix + posId; failures go through handleRequestFailed or
 * handlePlayFailed. onShow plays only when isReady is true, and the pause and resume calls are
 * passed on to the SDK object.
 */
package cn.evvitra.ad.baidu;

import android.app.Activity;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;

import com.baidu.mobads.rewardvideo.RewardVideoAd;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

/**
 * 百度-激励视频广告
 */

public class BaiduRewardVideoAdapter extends VideoBaseManager {

    /**
     * This stays null until initEvvitraMulVideoView runs and is reset to null by onDestroy.
     */
    public RewardVideoAd rewardVideoAd;

    public BaiduRewardVideoAdapter(Activity activity, MulAdData.DataBean dataBean) {
        this.activity = activity;
        adData = dataBean;
        // Ids are the prefix plus the slot id; for example, slot "456" becomes "B_456".
        this.prefix = "B_";
        if (adData != null) {
            this.appId = adData.getAppid();
            this.posId = adData.getSlotid();
        }

    }

    /**
     * 到对应SDK获取广告
     */
    @Override
    public void initEvvitraMulVideoView() {
        rewardVideoAd = new RewardVideoAd(activity, this.posId, new RewardVideoAd.RewardVideoAdListener() {

            @Override
            public void onAdClick() {
                if (adData != null) {
                    // The click report gets a null tracker because this adapter records no touch
                    // positions.
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getClk_tracking());
                }
                //点击回调
                if (listener != null) {
                    listener.onVideoClicked(prefix + posId);
                }
            }

            @Override
            public void onAdClose(float v) {
                if (listener != null) {
                    listener.onVideoClosed(prefix + posId);
                }
            }

            @Override
            public void onAdFailed(String s) {
                // Request failures pass code 9 with the SDK's reason text.
                handleRequestFailed(prefix + posId, 9, s);
            }

            @Override
            public void onAdShow() {
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getImp_tracking());
                }
                if (listener != null) {
                    listener.onVideoPlayStart(prefix + posId);
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download is reported as a play failure, not a request failure.
                handlePlayFailed(prefix + posId);
            }

            @Override
            public void onVideoDownloadSuccess() {
                // The video counts as loaded, and response tracking is sent, only once its
                // download succeeds.
                if (listener != null) {
                    listener.onLoadVideo(prefix + posId);
                }
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getResp_tracking());
                }
            }

            @Override
            public void playCompletion() {
                //反馈播放完毕
                if (listener != null) {
                    // Completion fires both finish and reward verification, so the reward is tied
                    // to playing to the end.
                    listener.onVideoFinish(prefix + posId);
                }
                if (listener != null) {
                    listener.onRewardVerify(prefix + posId);
                }
            }
        });
        // The app id is set after the ad object is built and before load is called.
        RewardVideoAd.setAppSid(appId);
        if (this.adData != null) {
                //请求上报
                AdRequestChecker.replaceMacrosAndReport(null, this.adData.getReq_tracking());
            }
        rewardVideoAd.load();
    }

    @Override
    public boolean isReady() {
        // Returns false before initEvvitraMulVideoView runs and after onDestroy.
        if (rewardVideoAd != null) {
            return rewardVideoAd.isReady();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Only the references are cleared, so isReady returns false afterwards and onShow falls
        // through to handlePlayFailed.
        if (listener != null) {
            listener = null;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public void onPause() {
        if (rewardVideoAd != null) {
            rewardVideoAd.pause();
        }
    }

    @Override
    public void onResume() {
        if (rewardVideoAd != null) {
            rewardVideoAd.resume();
        }
    }

    @Override
    public void onShow() {
        // If the ad is not ready, including before the load finishes, the caller gets a play
        // failure instead of a show.
        if (this.isReady()) {
            rewardVideoAd.show();
        } else {
            handlePlayFailed(prefix + posId);
        }
    }
}
