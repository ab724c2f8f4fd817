/*
 * Loads and shows a rewarded video through the KsAdSDK library and forwards its lifecycle to the
 * inherited videoListener and notify helpers. initEvvitraMulVideoView must run first: it stores
 * the first ad of a successful load in rewardVideoAd, which isReady and onShow then read. onShow
 * attaches the interaction listener only at show time and maps each SDK event to one listener
 * call. Every event carries adPrefix plus slotId, so slot "123" reports as "K_123". onDestroy
 * drops both the listener and the ad, after which isReady returns false and onShow takes its
 * failure path.
 */
package cn.evvitra.ad.kuaishou;

import android.app.Activity;

import androidx.annotation.Nullable;

import cn.evvitra.ad.adapter.base.VideoAdapter;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.utils.LogUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

/**
 * 快手奖励视频
 */

public class KuaishouRewardVideoAdapter extends VideoAdapter {
    private final String logTag = KuaishouRewardVideoAdapter.class.getName();
    private KsRewardVideoAd rewardVideoAd;

    /**
     * Here the SDK's debug flag follows ADManager.isSDKDebug() instead of being fixed.
     */
    public KuaishouRewardVideoAdapter(Activity activity, String placementId, String app_id) {
        this.activity = activity;
        this.slotId = placementId;
        KsAdSDK.init(activity, new SdkConfig.Builder()
                .appId(app_id)
                .showNotification(true)
                .debug(ADManager.isSDKDebug())
                .build());
        this.adPrefix = "K_";
    }

    @Override
    public void initEvvitraMulVideoView() {
        // slotId must be numeric; a value such as "abc" throws NumberFormatException here, before
        // any request or callback.
        long posId = Long.parseLong(slotId);
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Load errors reach the base class's notifyLoadFailed with the SDK's code and
                // message unchanged.
                notifyLoadFailed(adPrefix + slotId, code, msg);
                LogUtil.logDebug(logTag, "onError" + code + msg);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> dataList) {
                if (dataList != null && dataList.size() > 0) {
                    // A new load overwrites any earlier ad, so only the latest one can be shown.
                    rewardVideoAd = dataList.get(0);
                    if (rewardVideoAd != null && videoListener != null) {
                        videoListener.onLoadVideo(adPrefix + slotId);
                    }
                    LogUtil.logDebug(logTag, "激励视频广告请求成功");
                } else {
                    // A null or empty list counts as a load failure, reported with code 16 and a
                    // fixed message instead of an SDK code.
                    notifyLoadFailed(adPrefix + slotId, 16, "请求未获取到数据");
                }
            }
        });
    }

    @Override
    public void onShow() {
        // These are the same two checks isReady makes, so a show is attempted only when isReady
        // would return true.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (videoListener != null) {
                        videoListener.onVideoClicked(adPrefix + slotId);
                    }
                    LogUtil.logDebug(logTag, "激励视频广告点击");
                }

                @Override
                public void onPageDismiss() {
                    if (videoListener != null) {
                        videoListener.onVideoClosed(adPrefix + slotId);
                    }
                    LogUtil.logDebug(logTag, "onPageDismiss激励视频广告关闭");
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // A playback error is reported as a show failure through the base class, not
                    // as a videoListener event.
                    notifyShowFailed(adPrefix + slotId);
                    LogUtil.logDebug(logTag, "onVideoPlayError激励视频广告播放出错");
                }

                @Override
                public void onVideoPlayEnd() {
                    if (videoListener != null) {
                        videoListener.onVideoFinish(adPrefix + slotId);
                    }
                    LogUtil.logDebug(logTag, "onVideoPlayEnd激励视频广告播放完成");
                }

                @Override
                public void onVideoPlayStart() {
                    if (videoListener != null) {
                        videoListener.onVideoPlayStart(adPrefix + slotId);
                    }
                    LogUtil.logDebug(logTag, "onVideoPlayStart激励视频广告播放开始");
                }

                @Override
                public void onRewardVerify() {
                    if (videoListener != null) {
                        // The reward is forwarded on every onRewardVerify from the SDK, with no
                        // verify flag to check.
                        videoListener.onRewardVerify(adPrefix + slotId);
                    }
                    LogUtil.logDebug(logTag, "onRewardVerify激励视频广告获取激励");
                }
            });
            rewardVideoAd.showRewardVideoAd(activity, null);
        } else {
            notifyShowFailed(adPrefix + slotId);
            LogUtil.logDebug(logTag, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
        }
    }

    @Override
    public boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Once the listener is null, every callback above skips its listener call, so events
        // arriving after destroy are only logged.
        if (videoListener != null) {
            videoListener = null;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }
}
