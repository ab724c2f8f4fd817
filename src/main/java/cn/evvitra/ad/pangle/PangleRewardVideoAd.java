/*
 * Adapts a TTAdSdk reward video to the shared VideoBaseManager contract. The expected order is to
 * construct it, call initEvvitraMulVideoView to request an ad, and wait for onLoadVideo or isReady
 * before calling onShow. Tracking URLs from adData are reported at four points: request, media
 * cached, impression and click. Every listener and failure callback carries prefix plus posId as
 * its tag. The cached flag is shared between the load callbacks, isReady and onShow, and it gates
 * playback.
 */
package cn.evvitra.ad.pangle;

import android.app.Activity;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

public class PangleRewardVideoAd extends VideoBaseManager {

    private TTRewardVideoAd rewardVideoAd;

    private int expressWidth;
    private int expressHeight;
    //广告是否加载完成
    private boolean cached = false;

    /**
     * Set to true when the SDK reports an active download and back to false when it reports idle.
     * No other callback changes it.
     */
    private boolean downloading;

    public PangleRewardVideoAd(Activity activity, MulAdData.DataBean adData, int width, int height) {
        this.activity = activity;
        this.adData = adData;
        this.expressHeight = height;
        this.expressWidth = width;
        // Without adData, appId and posId keep their inherited values and no permission request is
        // made.
        if (adData != null) {
            appId = adData.getAppid();
            posId = adData.getSlotid();
            //下载时需要用户同意获取"读写存储空间权限"的调用范例
            TTAdSdk.getAdManager().requestPermissionIfNecessary(activity.getApplication());
        }
        // Callbacks are tagged with this prefix plus posId. For example, a posId of "123" gives
        // the tag "T_123".
        prefix = "T_";
    }

    @Override
    public void initEvvitraMulVideoView() {
        // If either size is zero or negative, both are reset. For example, index 720 with mode 0
        // becomes 1080 by 1920.
        if (index <= 0 || mode <= 0) {
            index = 1080;
            mode = 1920;
        }
        // Cleared on every request, so isReady stays false until this load's media is cached.
        cached = false;
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder().setCodeId(posId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(index, mode)
                .setExpressViewAcceptedSize(expressWidth, expressHeight)
                .setOrientation(2)//必填参数，期望视频的播放方向
                .build();


        // Request tracking fires before the load call, so it counts every attempt whether or not
        // it succeeds.
        if (adData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, adData.getReq_tracking());
        }
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                handleRequestFailed(prefix + posId, code, message);
            }

            //视频缓存成功，这里的视频缓存成功，是说明视频素材下载完成。
            @Override
            public void onRewardVideoCached() {
                // Readiness comes from this callback, not from onRewardVideoAdLoad. Only here does
                // response tracking fire and the listener learn that the ad is loaded.
                cached = true;
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getResp_tracking());
                }
                if (listener != null) {
                    listener.onLoadVideo(prefix + posId);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The ad object is stored on load, before its media is cached. onShow still
                // refuses it until cached becomes true.
                rewardVideoAd = ad;
                //设置广告互动监听回调
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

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
                    public void onAdVideoBarClick() {
                        if (adData != null) {
                            AdRequestChecker.replaceMacrosAndReport(null, adData.getClk_tracking());
                        }
                        if (listener != null) {
                            listener.onVideoClicked(prefix + posId);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (listener != null) {
                            listener.onVideoClosed(prefix + posId);
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        if (listener != null) {
                            listener.onVideoFinish(prefix + posId);
                        }
                    }

                    @Override
                    public void onVideoError() {
                        handlePlayFailed(prefix + posId);
                    }

                    //视频播放完成后，奖励验证回调
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // The reward is forwarded only when the SDK verifies it; the amount and
                        // name are not passed on.
                        if (rewardVerify && listener != null) {
                            listener.onRewardVerify(prefix + posId);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                    }
                });
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        if (!downloading) {
                            downloading = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {

                    }
                });
            }
        });

    }

    @Override
    public boolean isReady() {
        // True only between the cache callback and the next successful show or the next request.
        return cached;
    }

    @Override
    public void onDestroy() {
        // Only the reference is dropped; no SDK call is made to release the ad.
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onShow() {
        // Showing needs both a loaded ad and cached media. Because cached is cleared after a show,
        // a second call without a new request reports a play failure.
        if (rewardVideoAd != null && cached) {
            rewardVideoAd.showRewardVideoAd(activity);
            cached = false;
        } else {
            handlePlayFailed(prefix + posId);
        }
    }
}
