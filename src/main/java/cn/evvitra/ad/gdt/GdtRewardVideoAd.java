/*
 * Wraps RewardVideoAD behind VideoBaseManager. The constructor initializes GDTADManager with the
 * slot's app id. initEvvitraMulVideoView builds a new RewardVideoAD for posId, reports request
 * tracking and starts loading, and its callbacks pass events to the listener with ids of "G_" plus
 * posId. No ready flag is kept: isReady asks the ad object directly whether it has been shown and
 * how close it is to expiry. onDestroy drops the listener and the ad, so later callbacks skip the
 * listener and onShow reports a play failure.
 */
package cn.evvitra.ad.gdt;

import android.app.Activity;
import android.os.SystemClock;

import cn.evvitra.ad.base.AdRequestChecker;
import cn.evvitra.ad.base.VideoBaseManager;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import show.vion.cn.vlion_ad_inter.javabean.MulAdData;

public class GdtRewardVideoAd extends VideoBaseManager {

    /**
     * Replaced on every initEvvitraMulVideoView; the callbacks read this field rather than the
     * object they were created with, so after a second init they check the newest ad.
     */
    public RewardVideoAD rewardVideoAd;

    public GdtRewardVideoAd(Activity activity, MulAdData.DataBean adData) {
        this.activity = activity;
        this.adData = adData;
        if (adData != null) {
            appId = adData.getAppid();
            posId = adData.getSlotid();
            GDTADManager.getInstance().initWith(activity, appId);
        }
        prefix = "G_";

    }


    @Override
    public void initEvvitraMulVideoView() {
        rewardVideoAd = new RewardVideoAD(activity,
                posId,
                new RewardVideoADListener() {

                    @Override
                    public void onADLoad() {


                        if (adData != null) {
                            AdRequestChecker.replaceMacrosAndReport(null, adData.getResp_tracking());
                        }
                        // Response tracking is reported for every load, but onLoadVideo only fires
                        // while the current ad has not been shown yet.
                        if (rewardVideoAd != null && !rewardVideoAd.hasShown()) {

                            if (listener != null) {
                                listener.onLoadVideo(prefix + posId);
                            }
                        }
                    }

                    @Override
                    public void onVideoCached() {


                    }

                    @Override
                    public void onADShow() {


                        if (listener != null) {
                            listener.onVideoPlayStart(prefix + posId);
                        }
                    }

                    @Override
                    public void onADExpose() {


                        if (adData != null) {
                            AdRequestChecker.replaceMacrosAndReport(null, adData.getImp_tracking());
                        }
                    }

                    @Override
                    public void onReward() {

                        if (listener != null) {
                            listener.onRewardVerify(prefix + posId);
                        }
                    }

                    @Override
                    public void onADClick() {


                        if (adData != null) {
                            AdRequestChecker.replaceMacrosAndReport(null, adData.getClk_tracking());
                        }
                        if (listener != null) {
                            listener.onVideoClicked(prefix + posId);
                        }
                    }

                    @Override
                    public void onVideoComplete() {


                        if (listener != null) {
                            listener.onVideoFinish(prefix + posId);
                        }
                    }

                    @Override
                    public void onADClose() {


                        if (listener != null) {
                            listener.onVideoClosed(prefix + posId);
                        }

                    }

                    @Override
                    public void onError(AdError adError) {
                        // The AdError details are dropped; every failure is reported with code 16
                        // and the same fixed message.
                        handleRequestFailed(prefix + posId, 16, "请求未获取到数据");
                    }
                });
        // Unlike the load order in the SDK call sequence, request tracking goes out before loadAD
        // starts.
        if (adData != null) {
            AdRequestChecker.replaceMacrosAndReport(null, adData.getReq_tracking());
        }
        rewardVideoAd.loadAD();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean isReady() {

        // The expiry is compared with SystemClock.elapsedRealtime() minus a one-second margin:
        // with an expire timestamp of 50000 ms, a time of 49200 fails because 49200 is not below
        // 49000.
        return (rewardVideoAd != null
                && !rewardVideoAd.hasShown()

                && SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - 1000));
    }

    @Override
    public void onShow() {


        // Going through isReady means a shown, expired or destroyed ad goes to handlePlayFailed
        // instead of showAD.
        if (isReady()) {
            rewardVideoAd.showAD();
        } else {
            handlePlayFailed(prefix + posId);
        }

    }

    @Override
    public void onDestroy() {
        if (listener != null) {
            listener = null;
        }
        if (rewardVideoAd != null) {
            rewardVideoAd = null;
        }
    }
}
