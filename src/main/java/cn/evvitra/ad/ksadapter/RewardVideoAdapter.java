/*
 * Wraps the KsAdSDK reward-video ad as a VideoBaseManager. The constructor takes the app and slot
 * ids from the ad data and starts the SDK. initEvvitraMulVideoView loads an ad and keeps it, and
 * onShow attaches the interaction callbacks and plays it. Tracking URLs from the ad data are
 * reported at request, response, play start and click. Each outcome goes to the inherited listener
 * under the prefix plus slot id. onShow only plays an ad that passes the same check as isReady;
 * otherwise it reports a play failure.
 */
package cn.evvitra.ad.ksadapter;

import android.app.Activity;

import androidx.annotation.Nullable;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;
import cn.evvitra.ad.core.ADManager;
import cn.evvitra.ad.utils.LogUtil;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

public class RewardVideoAdapter extends VideoBaseManager {

    private String logTag = RewardVideoAdapter.class.getName();
    /**
     * Holds the first ad from the latest load that returned any ads. It stays null until then.
     */
    private KsRewardVideoAd rewardVideoAd;

    /**
     * appId and posId are copied only when both the ad data and the activity are non-null.
     * Otherwise they keep whatever the base class holds.
     */
    public RewardVideoAdapter(Activity activity, MulAdData.DataBean adData) {
        this.activity = activity;
        this.adData = adData;
        if (this.adData != null && this.activity != null) {
            this.appId = this.adData.getAppid();
            this.posId = this.adData.getSlotid();
        }
        // The prefix is joined to posId to form the id sent to every listener callback; for
        // example, slot 123 is reported as K_123.
        this.prefix = "K_";
        //初始化
        if (activity != null) {
            // The SDK is initialized on every construction that has an activity, using appId as
            // set above.
            KsAdSDK.init(activity, new SdkConfig.Builder()
                    .appId(appId)
                    .showNotification(true)
                    .debug(ADManager.isSDKDebug())
                    .build());
        }
    }

    @Override
    public void initEvvitraMulVideoView() {
        LogUtil.logDebug(logTag, "initEvvitraMulVideoView" + prefix);
        if (this.adData != null) {
            // Request tracking is sent before the load starts, so it fires even if the load later
            // fails.
            AdRequestChecker.reportUrlsWithProcessor(null, adData.getReq_tracking());
        }
        //实例化KsScene
        long posIdLong = Long.parseLong(this.posId);
        KsScene scene = new KsScene.Builder(posIdLong)
                .build();
        //调用加载方法
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                handleRequestFailed(prefix + posId, code, msg);
                LogUtil.logDebug(logTag, "onError" + code + msg);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // A null or empty result is reported as a request failure with code 16.
                if (list != null && list.size() > 0) {
                    // Only the first ad is kept; any further ads in the list are ignored.
                    rewardVideoAd = list.get(0);
                    if (adData != null) {
                        AdRequestChecker.reportUrlsWithProcessor(null, adData.getResp_tracking());
                    }
                    // Response tracking is sent before the listener learns of the load.
                    if (listener != null) {
                        listener.onLoadVideo(prefix + posId);
                    }
                } else {
                    handleRequestFailed(prefix + posId, 16, "请求未获取到数据");
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // The ad counts as ready only if one is loaded and the SDK's isAdEnable check also passes;
        // onShow uses the same test.
        return rewardVideoAd != null && rewardVideoAd.isAdEnable();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onShow() {
        // The interaction listener is set just before each show, so it replaces any listener from
        // an earlier show of the same ad.
        if (this.rewardVideoAd != null && this.rewardVideoAd.isAdEnable()) {
            this.rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    LogUtil.logDebug(logTag, "激励视频广告点击");
                    if (adData != null) {
                        AdRequestChecker.reportUrlsWithProcessor(null, adData.getClk_tracking());
                    }
                    if (listener != null) {
                        listener.onVideoClicked(prefix + posId);
                    }
                }

                @Override
                public void onPageDismiss() {
                    LogUtil.logDebug(logTag, "onPageDismiss激励视频广告关闭");
                    if (listener != null) {
                        listener.onVideoClosed(prefix + posId);
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // A play error is routed to the base class as a play failure.
                    handlePlayFailed(prefix + posId);
                    LogUtil.logDebug(logTag, "onVideoPlayError激励视频广告播放出错");
                }

                @Override
                public void onVideoPlayEnd() {
                    LogUtil.logDebug(logTag, "onVideoPlayEnd激励视频广告播放完成");
                    if (listener != null) {
                        listener.onVideoFinish(prefix + posId);
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    LogUtil.logDebug(logTag, "onVideoPlayStart激励视频广告播放开始");
                    if (adData != null) {
                        // Impression tracking is sent when playback starts, not when the ad loads.
                        AdRequestChecker.reportUrlsWithProcessor(null, adData.getImp_tracking());
                    }
                    if (listener != null) {
                        listener.onVideoPlayStart(prefix + posId);
                    }
                }

                @Override
                public void onRewardVerify() {
                    LogUtil.logDebug(logTag, "onRewardVerify激励视频广告获取激励");
                    if (listener != null) {
                        listener.onRewardVerify(prefix + posId);
                    }
                }
            });
            //调用show方法进行广告展示
            rewardVideoAd.showRewardVideoAd(activity, null);
        } else {
            // Showing with no enabled ad reports a play failure instead of waiting for a load.
            handlePlayFailed(prefix + posId);
            LogUtil.logDebug(logTag, "暂无可用激励视频广告，请等待缓存加载或者重新刷新");
        }
    }
}
