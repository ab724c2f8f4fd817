/*
 * Passes reward-video events on to a GdtAdListener and shows the ad as soon as its video is
 * cached, using the shared GdtAdLoader.rewardAd. When the ad closes, it calls onClose only if
 * onReward set GdtAdLoader.rewarded. Otherwise it shows AwardFailDialog on the same activity.
 */
package com.zaltavia.module_ad.ads

import android.app.Activity
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ads.GdtAdLoader.GdtAdListener
import com.zaltavia.module_ad.dialog.AwardFailDialog

class GdtRewardVideoListener(private val listener: GdtAdListener,
                          private val activity: Activity
) : RewardVideoADListener {

    override fun onADLoad() {
    }

    override fun onVideoCached() {
        // This shows whatever ad rewardAd holds now, so a newer request would show that ad instead
        // of this listener's ad.
        GdtAdLoader.rewardAd?.showAD(activity)
    }

    override fun onADShow() {
        listener.onShow()
    }


    override fun onADExpose() {
    }

    override fun onReward() {
        GdtAdLoader.rewarded = true
        listener.onRewarded()
    }

    override fun onADClick() {
    }

    override fun onVideoComplete() {

        listener.onComplete()
    }

    override fun onADClose() {
        if (GdtAdLoader.rewarded){
            listener.onClose()
        }else{
            AwardFailDialog.show(activity)
        }
    }

    override fun onError(error: AdError?) {
        // A null error from the SDK throws NullPointerException here instead of reaching the
        // listener.
        listener.onError(error!!)
    }

}
