/*
 * Wraps the SDK's rewarded video for the VideoAdapter contract. initEvvitraMulVideoView creates
 * and loads the ad and forwards each SDK callback to videoListener, with "G_" prepended to slotId.
 * onShow plays the ad only if isReady still holds; otherwise it reports a show failure. onDestroy
 * drops both the listener and the ad reference, after which isReady is false and the forwarded
 * callbacks stop at their null checks.
 */
package cn.evvitra.ad.provider.gdt;

import android.app.Activity;
import android.os.SystemClock;

import cn.evvitra.ad.adapter.base.VideoAdapter;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * 激励视频广告
 */

public class RewardVideoProvider extends VideoAdapter {
    private String appId;
    /**
     * Reassigned on each initEvvitraMulVideoView call; isReady and onShow read whichever instance
     * was created last.
     */
    public RewardVideoAD rewardVideoAd;

    public RewardVideoProvider(Activity activity, String adId, String appId) {
        super();
        this.activity = activity;
        this.slotId = adId;
        this.appId = appId;
        adPrefix = "G_";
    }

    @Override
    public void initEvvitraMulVideoView() {
        rewardVideoAd = new RewardVideoAD(activity, appId, slotId, new RewardVideoADListener() {
            /**
             * 视频加载成功
             */
            @Override
            public void onADLoad() {
                // A load is reported only while the ad has not been shown yet.
                if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {
                    if (videoListener != null) {
                        videoListener.onLoadVideo(adPrefix + slotId);
                    }
                }
            }

            /**
             * 视频素材预加载成功
             */
            @Override
            public void onVideoCached() {

            }

            /**
             * 激励视频广告展示
             */
            @Override
            public void onADShow() {
                //播放开始
                if (videoListener != null) {
                    videoListener.onVideoPlayStart(adPrefix + slotId);
                }
            }

            /**
             * 激励视频广告曝光
             */
            @Override
            public void onADExpose() {

            }

            /**
             * 激励视频触发激励
             */
            @Override
            public void onReward() {
                if (videoListener != null) {
                    videoListener.onRewardVerify(adPrefix + slotId);
                }
            }

            /**
             * 激励视频点击
             */
            @Override
            public void onADClick() {
                //视频点击
                if (videoListener != null) {
                    videoListener.onVideoClicked(adPrefix + slotId);
                }

            }

            /**
             * 激励视频播放完毕
             */
            @Override
            public void onVideoComplete() {
                //播放結束
                if (videoListener != null) {
                    videoListener.onVideoFinish(adPrefix + slotId);
                }
            }

            /**
             * 激励视频广告关闭
             */
            @Override
            public void onADClose() {
                //关闭广告
                if (videoListener != null) {
                    videoListener.onVideoClosed(adPrefix + slotId);
                }

            }

            /**
             * 广告错误
             */
            @Override
            public void onError(AdError error) {
                // Every SDK error is reported as a load failure with code 16 and a fixed message,
                // and the AdError's own code and message are dropped.
                notifyLoadFailed(adPrefix + slotId, 16, "\u8bf7\u6c42\u672a\u83b7\u53d6\u5230\u6570\u636e");
            }
        });
        rewardVideoAd.loadAD();
    }

    @Override
    public boolean isReady() {
        // Ready means the ad exists, has not been shown, and at least one second remains before
        // its expiry. Example: with expiry at 60000, elapsed time 58999 gives true and 59000 gives
        // false.
        return !(rewardVideoAd == null || rewardVideoAd.hasShown()) && SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - 1000);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Each forwarding callback checks videoListener for null, so no SDK callback reaches the
        // caller after this.
        if (videoListener != null) {
            videoListener = null;
        }
        if (rewardVideoAd != null) {
            // Once this is null, isReady returns false and onShow reports a show failure.
            rewardVideoAd = null;
        }
    }

    @Override
    public void onShow() {
        if (isReady()) {
            rewardVideoAd.showAD();
        } else {
            // Covers an ad that was never loaded, has already been shown, is within a second of
            // expiry, or was dropped by onDestroy.
            notifyShowFailed(adPrefix + slotId);
        }
    }
}
