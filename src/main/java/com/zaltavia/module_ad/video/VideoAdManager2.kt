/*
 * Picks one rewarded-video ad from a JSON config stored in SPUtils under "ad_video_dialog_new" and
 * plays it through one of four network loaders. show() finds the style with style_id "20" and
 * walks its ads in order. It checks each ad against hour, day, total and interval limits from
 * AdFrequencyLimiter, then passes the chosen id and code to notifyResult(). notifyResult() reports
 * the id to the AdIdListener and starts the matching loader, whose listener records the show and
 * forwards playback events to the VideoAdCallback. If a first-choice ad fails, the style's final
 * ad is tried, and if that one fails, onAdFallback() is sent.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ads.GdtAdLoader
import com.zaltavia.module_ad.express.CsjAdLoader
import com.zaltavia.module_ad.rewardvideo.SigmobAdLoader
import com.zaltavia.module_ad.e.VideoAdHelper
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * Every loader gets this Activity; the multipliers live on the instance, so they persist across
 * calls to show().
 */
class VideoAdManager2(val activity: Activity) {

    private var callback: VideoAdCallback? = null
    private var adIdListener: AdIdListener? = null
    /**
     * Set false once an ad is chosen. Each call to show() sets it back to true before choosing.
     */
    private var looping = true
    /**
     * Scales every ad's hour limit. It goes up by one on each pass where the last ad in the list
     * has reached its scaled hour limit, and show() never resets it.
     */
    private var hourMultiplier = 1
    /**
     * Same scaling as hourMultiplier, applied to the day limit.
     */
    private var dayMultiplier = 1
    /**
     * Same scaling as hourMultiplier, applied to the total limit.
     */
    private var maxMultiplier = 1

    fun setAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    /**
     * Called by notifyResult() with the chosen ad_id before any loader starts, including null when
     * the final ad has no id.
     */
    interface AdIdListener {
        fun onAdIdResolved(adId: String?)
    }

    /**
     * Each loader maps its own network events onto these methods, so the same method can fire for
     * different events depending on the network; see the loader functions below.
     */
    interface VideoAdCallback {
        fun onAdShow()
        fun onAdClick()
        fun onAdSkip()
        fun onAdPlayEnd()
        fun onAdDismiss()
        fun onAdReward()
        fun onAdLoadSuccess()
        fun onAdError()
        fun onAdRejected()
        fun onAdFallback()
    }

    fun setCallback(listener: VideoAdCallback) {
        this.callback = listener
    }

    /**
     * Chooses an ad and starts it, or sends onAdFallback() when there is no config or no matching
     * ads list.
     */
    fun show() {
        looping = true
        // A missing or empty config leaves nothing to choose, so the caller is told to fall back
        // at once.
        val jsonStr = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (jsonStr.isNullOrEmpty()) {
            callback?.onAdFallback()
            return
        }

        val busData = JsonUtils.fromJson(jsonStr, AdConfig2Data.BusData::class.java)
        var finalAd: AdConfig2Data.Style? = null
        var ads: ArrayList<AdConfig2Data.Ads>? = null

        val styles = busData.styles
        if (styles != null) {
            // The loop does not stop at a match, so when several styles have style_id "20" the
            // last one wins, and a null ads list there throws at the !!.
            for (index in styles.indices) {
                if (styles[index].style_id == "20") {
                    finalAd = styles[index]
                    ads = styles[index].ads!!
                }
            }
        }

        // When the last ad is over its limits, the exceeded limits are scaled up for the next pass;
        // after 10 passes the final ad is used.
        var count = 0
        while (looping) {
            count++
            if (count > 10) {
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                notifyResult(true, finalAd?.final_ad_id, finalAd?.final_ad_code)
                return
            }

            // When no style matched, ads is still null and show() ends with a fallback.
            if (ads == null) {
                callback?.onAdFallback()
                return
            }
            for (i in ads!!.indices) {
                // An ad with status "0" is taken as soon as it is reached, before any of its
                // limits are read.
                if (ads[i].status == "0") {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    looping = false
                    notifyResult(false, ads[i].ad_id, ads[i].code)
                    return
                }

                // Expired counters are cleared, and counters are loaded with the list and index i,
                // before the four getters below are read.
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                AdFrequencyLimiter.loadRewardCounters(ads, i)

                // A null limit becomes 0, so that ad fails the check below whenever its count is 0
                // or more.
                val max = ads[i].max ?: 0
                val day = ads[i].day ?: 0
                val hour = ads[i].hour ?: 0
                val interval = ads[i].interval ?: 0

                val hourCount = AdFrequencyLimiter.getRewardHourCount()
                val dayCount = AdFrequencyLimiter.getRewardDayCount()
                val totalCount = AdFrequencyLimiter.getRewardMaxCount()
                val lastShowTime = AdFrequencyLimiter.getRewardLastShowTime()

                // Each limit is scaled by its multiplier. For example, with hour = 2 and
                // hourMultiplier = 1, the ad passes only while hourCount < 2, and after one raise
                // only while hourCount < 4.
                if (hourCount < hour * hourMultiplier && dayCount < day * dayMultiplier && totalCount < max * maxMultiplier) {
                    // interval is in seconds: interval = 30 requires more than 30000 ms since the
                    // last recorded show.
                    if (System.currentTimeMillis() - lastShowTime > interval * 1000) {
                        looping = false
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        notifyResult(false, ads[i].ad_id, ads[i].code)
                        return
                    } else if (i == ads.size - 1) {
                        looping = false
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        notifyResult(true, finalAd?.final_ad_id, finalAd?.final_ad_code)
                    }
                } else if (i == ads.size - 1) {
                    // Only the limits the last ad has reached are raised; failures by earlier ads
                    // raise nothing. For example, hourCount 2 with hour 2 lifts hourMultiplier
                    // from 1 to 2 for the next pass.
                    if (hourCount >= hour * hourMultiplier) hourMultiplier++
                    if (dayCount >= day * dayMultiplier) dayMultiplier++
                    if (totalCount >= max * maxMultiplier) maxMultiplier++
                }
            }
        }
    }

    /**
     * Ids other than "1" to "4", including null, start no loader and send no callback. A known id
     * with a null code throws at the !!.
     */
    fun notifyResult(isFinalAd: Boolean, adId: String?, code: String?) {
        adIdListener?.onAdIdResolved(adId)
        when (adId) {
            "1" -> loadCsjAd(isFinalAd, code!!)
            "2" -> loadGdtAd(isFinalAd, code!!)
            "3" -> loadSigmobAd(isFinalAd, code!!)
            "4" -> loadRsAd(isFinalAd, code!!)
        }
    }

    /**
     * isFinalAd controls what a failure does: a first-choice ad moves on to the final ad, while a
     * final ad ends with onAdFallback().
     */
    private fun loadCsjAd(isFinalAd: Boolean, code: String) {
        CsjAdLoader.playRewardVideoAd(activity, code, object : CsjAdLoader.CsjAdListener {
            // Reward verification is forwarded as onAdShow() and closing as onAdClick().
            override fun onRewardVerified() {
                callback?.onAdShow()
            }

            override fun onAdClosed() {
                callback?.onAdClick()
            }

            override fun onSkippedVideo() {}

            override fun onVideoComplete() {}

            override fun onAdVideoBarClick() {}

            override fun onAdShow() {
                // The recorded "csj" show feeds the counts that show() reads on later calls; it is
                // forwarded as onAdReward().
                AdFrequencyLimiter.recordRewardShow("csj")
                callback?.onAdReward()
            }

            // The config is read again, and notifyResult(true, …) runs for each style with
            // style_id "20". The final ad therefore starts with isFinalAd set, and a second
            // failure stops at onAdFallback(). An empty config at this point sends nothing
            // further.
            override fun onVideoError() {
                if (!isFinalAd) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val jsonStr = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!jsonStr.isNullOrEmpty()) {
                        val busData = JsonUtils.fromJson(jsonStr, AdConfig2Data.BusData::class.java)
                        busData.styles?.forEachIndexed { index, style ->
                            if (style.style_id == "20") {
                                notifyResult(true, busData.styles!![index].final_ad_id, busData.styles!![index].final_ad_code)
                            }
                        }
                    }
                } else {
                    callback?.onAdFallback()
                }
            }
        })
    }

    /**
     * Failure handling matches loadCsjAd; onShow records a "gdt" show and is forwarded as
     * onAdLoadSuccess(), and onClose is forwarded as onAdSkip().
     */
    private fun loadGdtAd(isFinalAd: Boolean, code: String) {
        GdtAdLoader.requestReward(activity, code, object : GdtAdLoader.GdtAdListener {
            override fun onRewarded() {
                callback?.onAdShow()
            }

            override fun onComplete() {}

            override fun onClose() {
                callback?.onAdSkip()
            }

            override fun onShow() {
                AdFrequencyLimiter.recordRewardShow("gdt")
                callback?.onAdLoadSuccess()
            }

            override fun onError(error: AdError) {
                if (!isFinalAd) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val jsonStr = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!jsonStr.isNullOrEmpty()) {
                        val busData = JsonUtils.fromJson(jsonStr, AdConfig2Data.BusData::class.java)
                        busData.styles?.forEachIndexed { index, style ->
                            if (style.style_id == "20") {
                                notifyResult(true, busData.styles!![index].final_ad_id, busData.styles!![index].final_ad_code)
                            }
                        }
                    }
                } else {
                    callback?.onAdFallback()
                }
            }
        })
    }

    /**
     * Failure handling matches loadCsjAd; onClosed is forwarded as onAdPlayEnd().
     */
    private fun loadSigmobAd(isFinalAd: Boolean, code: String) {
        SigmobAdLoader.showRewardVideo(activity, code, object : SigmobAdLoader.SigmobAdListener {
            override fun onRewarded() {
                callback?.onAdShow()
            }

            override fun onClosed() {
                callback?.onAdPlayEnd()
            }

            override fun onPlayStart() {
                // The play start is recorded as a "sigmob" show and forwarded as onAdError().
                AdFrequencyLimiter.recordRewardShow("sigmob")
                callback?.onAdError()
            }

            override fun onPlayEnd() {}

            override fun onError() {
                if (!isFinalAd) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val jsonStr = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!jsonStr.isNullOrEmpty()) {
                        val busData = JsonUtils.fromJson(jsonStr, AdConfig2Data.BusData::class.java)
                        busData.styles?.forEachIndexed { index, style ->
                            if (style.style_id == "20") {
                                notifyResult(true, busData.styles!![index].final_ad_id, busData.styles!![index].final_ad_code)
                            }
                        }
                    }
                } else {
                    callback?.onAdFallback()
                }
            }
        })
    }

    /**
     * Failure handling matches loadCsjAd; closing is forwarded as onAdDismiss() and reward
     * verification as onAdShow().
     */
    private fun loadRsAd(isFinalAd: Boolean, code: String) {
        VideoAdHelper.show(activity, code, object : VideoAdHelper.VideoAdListener {
            override fun onVideoPlayStart() {
                // The play start is recorded as an "rs" show and forwarded as onAdRejected().
                AdFrequencyLimiter.recordRewardShow("rs")
                callback?.onAdRejected()
            }

            override fun onVideoFinish() {}

            override fun onVideoClosed() {
                callback?.onAdDismiss()
            }

            override fun onRewardVerify() {
                callback?.onAdShow()
            }

            override fun onVideoFailed() {
                if (!isFinalAd) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val jsonStr = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!jsonStr.isNullOrEmpty()) {
                        val busData = JsonUtils.fromJson(jsonStr, AdConfig2Data.BusData::class.java)
                        busData.styles?.forEachIndexed { index, style ->
                            if (style.style_id == "20") {
                                notifyResult(true, busData.styles!![index].final_ad_id, busData.styles!![index].final_ad_code)
                            }
                        }
                    }
                } else {
                    callback?.onAdFallback()
                }
            }
        })
    }
}
