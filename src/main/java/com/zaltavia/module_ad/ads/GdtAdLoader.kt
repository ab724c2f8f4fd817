/*
 * Keeps one shared RewardVideoAD and runs the rewarded-video flow through it. requestReward hands
 * off to loadRewardAd, which clears rewarded, builds the ad with a GdtRewardVideoListener that
 * wraps the caller's GdtAdListener, and calls loadAD. That listener later shows the ad from
 * rewardAd and reads rewarded when the ad closes. Because both fields are single shared values,
 * each new request replaces the earlier ad and resets the flag. createAd builds an ad whose
 * callbacks do nothing and does not load it.
 */
package com.zaltavia.module_ad.ads

import android.app.Activity
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

object GdtAdLoader {


    /**
     * Both createAd and loadRewardAd overwrite this field, and
     * GdtRewardVideoListener.onVideoCached reads it.
     */
    @JvmStatic
    var rewardAd: RewardVideoAD? = null


    /**
     * 创建激励视频广告对象，监听回调均为空实现
     */
    @JvmStatic
    fun createAd(activity: Activity, code: String) {
        rewardAd = RewardVideoAD(activity, code, object : RewardVideoADListener {
            override fun onADClick() {
            }

            override fun onADClose() {
            }

            override fun onADExpose() {
            }

            override fun onADLoad() {
            }

            override fun onADShow() {
            }

            override fun onError(error: AdError?) {
            }

            override fun onReward() {
            }

            override fun onVideoCached() {
            }

            override fun onVideoComplete() {
            }
        })
    }


    private fun loadRewardAd(activity: Activity, codeid: String, listener: GdtAdListener) {
        // The flag is reset first so that a reward from an earlier ad cannot decide how this ad's
        // close is handled.
        rewarded = false
        // GdtRewardVideoListener shows the ad through this shared field, so it must be assigned
        // before loadAD.
        rewardAd = RewardVideoAD(activity, codeid, GdtRewardVideoListener(listener,activity))
        rewardAd?.loadAD()
    }



    fun requestReward(activity: Activity, code: String,listener: GdtAdListener) {
        GdtAdLoader.loadRewardAd(
            activity,
            code,
            listener
        )
    }


    /**
     * Only GdtRewardVideoListener.onReward sets this; onADClose reads it to choose between onClose
     * and the fail dialog.
     */
    var rewarded = false

    /**
     * GdtRewardVideoListener calls these methods; onError always gets a non-null AdError.
     */
    interface GdtAdListener {

        fun onShow()

        fun onComplete()

        fun onRewarded()

        fun onClose()

        fun onError(error: AdError)
    }


    @JvmStatic
    fun prepare(){

    }
}
