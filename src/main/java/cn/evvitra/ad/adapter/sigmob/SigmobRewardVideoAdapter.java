/*
 * Adapts the Sigmob rewarded-video singleton to VideoBaseManager. The constructor starts the
 * shared WindAds SDK when both an app id and an app key are present. initEvvitraMulVideoView
 * installs a listener on the singleton, sends request tracking and loads posId. SDK callbacks
 * relay load, play, click, finish, reward and close events to the listener with "S_"-prefixed
 * placement ids, and send response, impression and click tracking. isReady asks the SDK about
 * posId, onShow plays using the stored adRequest, and onDestroy detaches the listener, so
 * initEvvitraMulVideoView must run before onShow.
 */
package cn.evvitra.ad.adapter.sigmob;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;
import cn.evvitra.ad.utils.LogUtil;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardInfo;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

public class SigmobRewardVideoAdapter extends VideoBaseManager {
    /**
     * Taken from WindRewardedVideoAd.sharedInstance() in initEvvitraMulVideoView and null before
     * that call.
     */
    private WindRewardedVideoAd rewardedVideoAd;
    /**
     * Kept so that show receives the same request object that was used to load.
     */
    private WindRewardAdRequest adRequest;

    @SuppressLint("MissingPermission")
    public SigmobRewardVideoAdapter(Activity activity, MulAdData.DataBean data) {
        super();
        this.activity = activity;
        this.adData = data;
        // The SDK is started only when the activity and data are both non-null and neither appId
        // nor the app key is empty; otherwise nothing is initialised and posId may stay null.
        if (activity != null && data != null) {
            this.appId = data.getAppid();
            this.posId = data.getSlotid();
            String app_key = data.getAppkey();
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(app_key)) {
                WindAds windAds = WindAds.sharedAds();
                // SDK debug logging follows LogUtil.isDebuggable for this activity.
                windAds.setDebugEnable(LogUtil.isDebuggable(activity));
                WindAds.requestPermission(activity);
                windAds.startWithOptions(activity.getApplication(), new WindAdOptions(appId, app_key));
            }
        }
        // The prefix is set even when initialisation was skipped, so failure ids still read "S_"
        // plus the id.
        this.prefix = "S_";
    }

    @Override
    public void initEvvitraMulVideoView() {
        //创建实例
        rewardedVideoAd = WindRewardedVideoAd.sharedInstance();
        //设置监听
        rewardedVideoAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            @Override
            public void onVideoAdLoadSuccess(String placementId) {
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getResp_tracking());
                }
                //广告加载成功
                if (listener != null) {
                    // Ids in these callbacks use the placementId supplied by the SDK rather than
                    // posId.
                    listener.onLoadVideo(prefix + placementId);
                }
            }

            // Preload outcomes are ignored; only the full load result reaches the listener.
            @Override
            public void onVideoAdPreLoadSuccess(String placementId) {

            }

            @Override
            public void onVideoAdPreLoadFail(String placementId) {

            }

            // The SDK's error code and the error's toString text are passed on unchanged.
            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String placementId) {
                //广告加载失败
                handleRequestFailed(prefix + placementId, windAdError.getErrorCode(), windAdError.toString());
            }

            @Override
            public void onVideoAdPlayStart(String placementId) {
                //开始播放
                if (adData != null) {
                    // For this network, impression tracking is tied to playback start rather than
                    // to a separate exposure event.
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getImp_tracking());
                }
                if (listener != null) {
                    listener.onVideoPlayStart(prefix + placementId);
                }
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String placementId) {
                //视频播放失败
                handlePlayFailed(prefix + placementId);
            }

            @Override
            public void onVideoAdPlayEnd(String placementId) {
                //播放完成
                if (listener != null) {
                    listener.onVideoFinish(prefix + placementId);
                }
            }

            @Override
            public void onVideoAdClicked(String placementId) {
                //广告点击
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getClk_tracking());
                }
                if (listener != null) {
                    listener.onVideoClicked(prefix + placementId);
                }
            }

            @Override
            public void onVideoAdClosed(WindRewardInfo windRewardInfo, String placementId) {
                //广告关闭 通过windRewardInfo.isComplete()是否完成播放来判断视频是否播放完成
                //如果是激励视频给用户的奖励
                if (windRewardInfo != null && windRewardInfo.isComplete()) {
                    if (listener != null) {
                        listener.onRewardVerify(prefix + placementId);
                    }
                }
                if (listener != null) {
                    listener.onVideoClosed(prefix + placementId);
                }
            }
        });
        // The request targets posId and is stored in a field for reuse by onShow.
        adRequest = new WindRewardAdRequest(posId, null, null);
        if (adData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, adData.getReq_tracking());
        }
        // 加载视频
        rewardedVideoAd.loadAd(adRequest);
    }

    /**
     * Returns false before initEvvitraMulVideoView and until the SDK reports posId as loaded.
     */
    @Override
    public boolean isReady() {
        //返回视频是否加载成功，根据Placement来  返回true或false
        return rewardedVideoAd != null && rewardedVideoAd.isReady(posId);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        //移除广告监听
        if (rewardedVideoAd != null) {
            // Only the listener is removed; the shared ad instance and adRequest stay as they are.
            rewardedVideoAd.setWindRewardedVideoAdListener(null);
        }
    }

    @Override
    public void onShow() {
        //播放视频 (需要在视频加载成功后才能播放)
        try {
            // When the ad is not ready, or show throws IllegalArgumentException, a play failure
            // is reported.
            if (isReady() && adRequest != null && activity != null) {
                // Play start is not reported here; it comes later from the onVideoAdPlayStart
                // callback.
                rewardedVideoAd.show(activity, adRequest);
            } else {
                handlePlayFailed(prefix + posId);
            }
        } catch (IllegalArgumentException e) {
            handlePlayFailed(prefix + posId);
        }
    }
}
