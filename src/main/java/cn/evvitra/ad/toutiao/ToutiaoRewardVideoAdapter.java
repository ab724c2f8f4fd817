/*
 * Loads and shows a rewarded video through TTAdSdk and forwards its events to the inherited
 * videoListener and notify helpers, tagging each with adPrefix plus slotId, such as "T_456".
 * initEvvitraMulVideoView creates an ad loader, requests one rewarded video and, when it loads,
 * stores it and attaches play and download listeners. Readiness rests on the videoCached flag
 * rather than on the ad object: the flag is cleared when a load starts and after each show, and
 * set only when the SDK reports the video cached, which is also the one point where onLoadVideo is
 * sent. So each cached load allows one show, and onShow without one reports a show failure.
 */
package cn.evvitra.ad.toutiao;

import android.app.Activity;

import cn.evvitra.ad.adapter.base.VideoAdapter;
import cn.evvitra.ad.utils.LogUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 穿山奖励视频
 */

public class ToutiaoRewardVideoAdapter extends VideoAdapter {
    private final String logTag = ToutiaoRewardVideoAdapter.class.getName();
    private TTRewardVideoAd rewardVideoAd;
    private boolean videoCached = false;
    private boolean downloading;
    private TTAdNative adNative;

    /**
     * The constructor asks TTAdSdk to request any permissions it needs, using the given activity.
     */
    public ToutiaoRewardVideoAdapter(Activity activity, String codeId) {
        this.activity = activity;
        this.slotId = codeId;
        TTAdSdk.getAdManager().requestPermissionIfNecessary(activity);
        this.adPrefix = "T_";
    }

    @Override
    public void initEvvitraMulVideoView() {
        // If either dimension is unset or negative, both are replaced: width 0 with height 500
        // becomes 1080 by 1920, so a half-set size is never sent.
        if (imageWidth <= 0 || imageHeight <= 0) {
            imageWidth = 1080;
            imageHeight = 1920;
        }
        // Clearing the flag before the request makes isReady false while the load is in flight,
        // even when an earlier ad is still held.
        videoCached = false;
        LogUtil.logDebug(logTag, "initEvvitraMulVideoView" + slotId);
        // A new loader is created on every load call; keeping it in adNative lets onDestroy drop
        // it.
        adNative = TTAdSdk.getAdManager().createAdNative(activity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slotId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imageWidth, imageHeight)
                .setOrientation(2)
                .build();
        adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                LogUtil.logDebug(logTag, "onError:code=" + code + "message=" + message);
                notifyLoadFailed(adPrefix + slotId, code, message);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                LogUtil.logDebug(logTag, "rewardVideoAd loaded");
                // The ad is stored as soon as it loads, but onShow still refuses it until
                // onRewardVideoCached sets videoCached.
                rewardVideoAd = ad;
                rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        LogUtil.logDebug(logTag, "rewardVideoAd show");
                        if (videoListener != null) {
                            videoListener.onVideoPlayStart(adPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        LogUtil.logDebug(logTag, "rewardVideoAd bar click");
                        if (videoListener != null) {
                            videoListener.onVideoClicked(adPrefix + slotId);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        LogUtil.logDebug(logTag, "rewardVideoAd close");
                        if (videoListener != null) {
                            videoListener.onVideoClosed(adPrefix + slotId);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        LogUtil.logDebug(logTag, "rewardVideoAd complete");
                        if (videoListener != null) {
                            videoListener.onVideoFinish(adPrefix + slotId);
                        }
                    }

                    @Override
                    public void onVideoError() {
                        LogUtil.logDebug(logTag, "rewardVideoAd error");
                        notifyShowFailed(adPrefix + slotId);
                    }

                    // The listener is notified only when rewardVerify holds. The amount and name
                    // are only logged.
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        LogUtil.logDebug(logTag, "verify:" + rewardVerify + " " + "amount:" + rewardAmount +
                                " " + "name:" + rewardName);
                        if (rewardVerify && videoListener != null) {
                            videoListener.onRewardVerify(adPrefix + slotId);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                //设置下载的监听
                rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        LogUtil.logDebug(logTag, "onIdle");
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

            @Override
            public void onRewardVideoCached() {
                // This is the only place videoCached becomes true and onLoadVideo fires, so
                // callers hear of a load only once the video is cached, not when
                // onRewardVideoAdLoad runs.
                LogUtil.logDebug(logTag, "rewardVideoAd video cached");
                videoCached = true;
                if (videoListener != null) {
                    videoListener.onLoadVideo(adPrefix + slotId);
                }
            }
        });
    }

    @Override
    public void onShow() {
        // Both the stored ad and the cached flag are required; the flag is cleared right after
        // showing, so a second onShow reports failure until the next load is cached.
        if (rewardVideoAd != null && videoCached) {
            rewardVideoAd.showRewardVideoAd(activity);
            videoCached = false;
        } else {
            notifyShowFailed(adPrefix + slotId);
        }
    }

    @Override
    public boolean isReady() {
        return videoCached;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Dropping the listener stops all later event forwarding, since each callback checks
        // videoListener for null before calling it.
        if (adNative != null) {
            adNative = null;
        }
        if (videoListener != null) {
            videoListener = null;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }
}
