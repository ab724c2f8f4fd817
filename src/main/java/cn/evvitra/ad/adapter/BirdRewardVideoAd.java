/*
 * Wraps a third-party reward-video SDK behind VideoBaseManager. The constructor sets up the
 * SdkAgent singleton from the slot data, initEvvitraMulVideoView starts a load, and the SDK
 * callbacks pass load, click, reward and close events to the listener with ids of prefix plus
 * posId. The ready flag is set when a load completes and cleared by a new request or a show;
 * isReady returns it and onShow checks it, reporting a play failure when no load is pending.
 * Tracking URLs from adData are reported at request, response, impression and click.
 */
package cn.evvitra.ad.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;
import cn.evvitra.ad.utils.LogUtil;

import com.welnonia.angel.AdConfig;
import com.welnonia.angel.NativeAd;
import com.welnonia.angel.SdkAdListener;
import com.welnonia.angel.SdkAgent;

import java.util.List;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

public class BirdRewardVideoAd extends VideoBaseManager {
    //日志标志
    private final String logTag = BirdRewardVideoAd.class.getName();


    /**
     * True only from onAdLoad until the next onShow or initEvvitraMulVideoView.
     */
    private boolean ready = false;

    /**
     * Init runs only when both app id and app key are non-empty, but requestPermission runs
     * whenever adData is non-null, even if init was skipped. With null adData, appId and posId
     * keep whatever values the base class gives them.
     */
    public BirdRewardVideoAd(Activity activity, MulAdData.DataBean adData) {
        this.activity = activity;
        this.adData = adData;
        if (adData != null) {
            appId = adData.getAppid();
            posId = adData.getSlotid();
            String apkey = adData.getAppkey();
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(apkey)) {
                SdkAgent.getInstance(activity.getApplicationContext()).init(activity.getApplication(), appId, apkey);
            }
            SdkAgent.getInstance(activity.getApplicationContext()).requestPermission();
        }

        // Every listener id is built from this, so slot "123" is reported as "bi_123".
        prefix = "bi_";
    }

    @Override
    public void initEvvitraMulVideoView() {
        // Both values are replaced together if either is not positive, so index 0 with mode 1920
        // still becomes 1080 by 1920 and a half-set size is never passed to setImageAcceptedSize.
        if (index <= 0 || mode <= 0) {
            index = 1080;
            mode = 1920;
        }
        // Cleared before the request so isReady returns false while the new load is pending.
        ready = false;
        AdConfig adConfig = new AdConfig.Builder()
                .setImageAcceptedSize(index, mode)
                .setRewardName("金币")
                .setRewardAmount(1)
                .setUserID("user123")
                .setMediaExtra("media_extra")
                .setOrientation(1)
                .build();
        SdkAgent.getInstance(activity.getApplication()).loadRewardVideo(activity, adConfig, new SdkAdListener() {
            @Override
            public void onAdClicked() {
                LogUtil.logDebug(logTag, "onAdClicked");
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getClk_tracking());
                }
                if (listener != null) {
                    listener.onVideoClicked(prefix + posId);
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.logDebug(logTag, "onAdClose");
                // This SDK path forwards no separate completion event (onAdTimeOver only logs), so
                // closing reports finish and then closed.
                if (listener != null) {
                    listener.onVideoFinish(prefix + posId);
                }
                if (listener != null) {
                    listener.onVideoClosed(prefix + posId);
                }
            }

            @Override
            public void onAdLoad(View view) {
                LogUtil.logDebug(logTag, "onAdLoad");
                // Set before the listener runs, so a listener that calls isReady or onShow inside
                // onLoadVideo already sees the ad as ready.
                ready = true;
                if (adData != null) {
                    AdRequestChecker.replaceMacrosAndReport(null, adData.getResp_tracking());
                }
                if (listener != null) {
                    listener.onLoadVideo(prefix + posId);
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.logDebug(logTag, "onAdShow");
            }

            @Override
            public void onAdSkip() {
                LogUtil.logDebug(logTag, "onAdSkip");
            }

            @Override
            public void onAdTimeOver() {
                LogUtil.logDebug(logTag, "onAdTimeOver");
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.logDebug(logTag, "code:" + code + "message:" + message);
                // The SDK's own code and message go to the base failure handling unchanged.
                handleRequestFailed(prefix + posId, code, message);
            }

            @Override
            public void onNativeAdLoad(List<NativeAd> list) {
                LogUtil.logDebug(logTag, "onNativeAdLoad");
            }

            @Override
            public void onReward(boolean rewardVerify, int rewardAmount, String rewardName) {
                LogUtil.logDebug(logTag, "onReward");
                // The reward is forwarded only when the SDK marks it verified; rewardAmount and
                // rewardName are not used.
                if (rewardVerify && listener != null) {
                    listener.onRewardVerify(prefix + posId);
                }
            }
        }, false);
        if (adData != null) {
            // Request tracking is reported after loadRewardVideo has been called.
            AdRequestChecker.replaceMacrosAndReport(null, adData.getReq_tracking());
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean isReady() {

        return ready;
    }

    @Override
    public void onShow() {
        if (ready) {
            SdkAgent.getInstance(activity.getApplication()).showRewardView(activity);
            if (adData != null) {
                AdRequestChecker.replaceMacrosAndReport(null, adData.getImp_tracking());
            }
            if (listener != null) {
                listener.onVideoPlayStart(prefix + posId);
            }
            // Clearing here makes each load good for one show; a second onShow without a new load
            // goes to handlePlayFailed.
            ready = false;
        } else {
            handlePlayFailed(prefix + posId);
        }


    }

    @Override
    public void onDestroy() {
    }
}
