/*
 * Picks one rewarded-video ad from a cached JSON config and plays it through one of four ad SDK
 * loaders. showAd reads the "ad_video_dialog_new" entry from SPUtils and takes the ad list of the
 * style whose style_id is "20". It walks that list, checking each ad's hour, day and total show
 * counts and its minimum interval against AdFrequencyLimiter. The first ad that passes goes to
 * dispatchAd, which routes by ad_id "1" to "4"; if none passes, the style's final_ad_id and
 * final_ad_code are used. Each SDK listener records shows in AdFrequencyLimiter and relays events
 * to one AdCallback, and a non-final ad that fails falls back to the final ad once.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ads.GdtAdLoader
import com.zaltavia.module_ad.e.VideoAdHelper
import com.zaltavia.module_ad.express.CsjAdLoader
import com.zaltavia.module_ad.rewardvideo.SigmobAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

class VideoAdManager3(val activity: Activity) {

    /**
     * Single listener; setEventListener replaces it, and while it is null every event is dropped.
     */
    private var callback: AdCallback? = null
    /**
     * Told the chosen ad_id on every dispatchAd call, before any SDK is invoked, even for ids that
     * dispatchAd does not route.
     */
    private var adIdListener: AdIdListener? = null

    /**
     * Keeps showAd's outer loop running; set back to true at the start of each showAd call.
     */
    private var looping = true
    /**
     * Multipliers on an ad's hour, day and max limits, each raised by one when the last ad of a
     * pass exceeds that limit. They are only ever incremented, so widened limits stay in force for
     * later showAd calls on this instance.
     */
    private var hourStep = 1
    private var dayStep = 1
    private var maxStep = 1

    /**
     * Events relayed from the SDK listeners, following the code rather than the names: onAdShown
     * fires on reward verification for csj, gdt and rs, but on play start for sigmob.
     */
    interface AdCallback {
        fun onAdShown()
        fun onCsjAdClicked()
        fun onCsjAdRewarded()
        fun onGdtAdClicked()
        fun onGdtAdRewarded()
        fun onSigmobAdClicked()
        fun onSigmobAdRewarded()
        fun onRsAdClicked()
        fun onRsAdRewarded()
        fun onAdFailed()
    }

    interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }

    fun setEventListener(listener: AdCallback) {
        this.callback = listener
    }

    fun setAdIdListener(listener: AdIdListener) {
        this.adIdListener = listener
    }

    /**
     * Ends in one dispatchAd call or in onAdFailed, unless the chosen style's ads field is null,
     * which throws NullPointerException.
     */
    fun showAd() {
        val config = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (config.isNullOrEmpty()) {
            callback?.onAdFailed()
            return
        }

        // The loop does not stop at a match, so when several styles have style_id "20" the last
        // one wins.
        var bestStyle: AdConfig2Data.Style? = null
        var bestAds: ArrayList<AdConfig2Data.Ads>? = null
        val busData = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java)
        val styles = busData.styles
        if (styles != null) {
            for (i in styles.indices) {
                if (styles[i].style_id == "20") {
                    bestStyle = styles[i]
                    bestAds = styles[i].ads ?: throw NullPointerException()
                }
            }
        }

        // Caps the passes at 10: on the 11th the final ad is dispatched regardless of limits. An
        // empty ads list never dispatches inside the loop, so it always reaches this cap.
        var attempts = 0
        looping = true
        while (looping) {
            attempts++
            if (attempts > 10) {
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                dispatchAd(true, bestStyle?.final_ad_id, bestStyle?.final_ad_code)
                return
            }

            // Without a style "20" the caller gets onAdFailed, as with no config.
            val ads = bestAds ?: run {
                callback?.onAdFailed()
                return
            }
            for (index in ads.indices) {
                val curr = ads[index]
                // An ad with status "0" is dispatched at once, skipping every count and interval
                // check.
                if (curr.status.equals("0")) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    looping = false
                    dispatchAd(false, curr.ad_id, curr.code)
                    return
                }
                // The counters below are read only after this reset and the load for this index,
                // in that order.
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                AdFrequencyLimiter.loadRewardCounters(ads, index)

                // Null limits count as 0. Example: hour=3 with hourStep 1 gives hourLimit 3, so an
                // hourCount of 3 blocks the ad; after a widening pass hourStep is 2 and the limit
                // becomes 6.
                val maxLimit = (curr.max ?: 0) * maxStep
                val dayLimit = (curr.day ?: 0) * dayStep
                val hourLimit = (curr.hour ?: 0) * hourStep
                val interval = curr.interval ?: 0

                val hourCount = AdFrequencyLimiter.getRewardHourCount()
                val dayCount = AdFrequencyLimiter.getRewardDayCount()
                val totalCount = AdFrequencyLimiter.getRewardMaxCount()
                val lastShowTime = AdFrequencyLimiter.getRewardLastShowTime()

                // A blocked ad that is not last is skipped, and the next ad is tried in the same
                // pass.
                if (hourCount >= hourLimit || dayCount >= dayLimit || totalCount >= maxLimit) {
                    // Every ad hit a limit: widen the exceeded limits and try the list again
                    if (index == ads.size - 1) {
                        // Only the limits the last ad exceeds are widened, judged from that ad's
                        // counts alone; looping stays true, so another pass runs with the larger
                        // limits.
                        if (hourCount >= hourLimit) hourStep++
                        if (dayCount >= dayLimit) dayStep++
                        if (totalCount >= maxLimit) maxStep++
                    }
                } else {
                    // interval is in seconds: with interval 30 the ad is shown only if more than
                    // 30000 ms have passed since its last show.
                    if (System.currentTimeMillis() - lastShowTime > interval * 1000) {
                        looping = false
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        dispatchAd(false, curr.ad_id, curr.code)
                        return
                    }
                    // The last ad is within its limits but too soon after its last show, so the
                    // final ad is used. No return follows; clearing looping ends the while once
                    // this for loop finishes.
                    if (index == ads.size - 1) {
                        looping = false
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        dispatchAd(true, bestStyle?.final_ad_id, bestStyle?.final_ad_code)
                    }
                }
            }
        }
    }

    /**
     * isFinal tells the SDK listener whether a failure may still fall back to the final ad. Ids
     * "1" to "4" pick csj, gdt, sigmob and rs; a null adCode for those throws
     * NullPointerException, and any other id, including null, shows nothing and fires no callback.
     */
    fun dispatchAd(isFinal: Boolean, adId: String?, adCode: String?) {
        adIdListener?.onAdIdSelected(adId)
        when (adId) {
            "1" -> showCsjAd(isFinal, adCode ?: throw NullPointerException())
            "2" -> showGdtAd(isFinal, adCode ?: throw NullPointerException())
            "3" -> showSigmobAd(isFinal, adCode ?: throw NullPointerException())
            "4" -> showRsAd(isFinal, adCode ?: throw NullPointerException())
            else -> {}
        }
    }

    /**
     * The display event records a "csj" show and is reported as onCsjAdRewarded; close is reported
     * as onCsjAdClicked and reward verification as onAdShown.
     */
    private fun showCsjAd(isFinal: Boolean, adCode: String) {
        CsjAdLoader.playRewardVideoAd(activity, adCode, object : CsjAdLoader.CsjAdListener {
            override fun onAdShow() {
                AdFrequencyLimiter.recordRewardShow("csj")
                callback?.onCsjAdRewarded()
            }

            override fun onAdClosed() {
                callback?.onCsjAdClicked()
            }

            override fun onRewardVerified() {
                callback?.onAdShown()
            }

            override fun onAdVideoBarClick() {}
            override fun onVideoComplete() {}
            override fun onSkippedVideo() {}

            // A non-final failure re-reads the config and dispatches the final ad with isFinal
            // true, so a second failure ends in onAdFailed instead of another retry. Each matching
            // style triggers its own dispatch; with an empty config or no style "20", no callback
            // fires.
            override fun onVideoError() {
                if (!isFinal) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val cfg = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!cfg.isNullOrEmpty()) {
                        val bd = JsonUtils.fromJson(cfg, AdConfig2Data.BusData::class.java)
                        val sts = bd.styles
                        if (sts != null) {
                            for (i in sts.indices) {
                                if (sts[i].style_id == "20") {
                                    dispatchAd(true, sts[i].final_ad_id, sts[i].final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    callback?.onAdFailed()
                }
            }
        })
    }

    /**
     * onShow records a "gdt" show and reports onGdtAdRewarded, onClose reports onGdtAdClicked and
     * onRewarded reports onAdShown.
     */
    private fun showGdtAd(isFinal: Boolean, adCode: String) {
        GdtAdLoader.requestReward(activity, adCode, object : GdtAdLoader.GdtAdListener {
            override fun onRewarded() {
                callback?.onAdShown()
            }

            override fun onClose() {
                callback?.onGdtAdClicked()
            }

            // Same fallback as the csj video error: one retry on the final ad, then onAdFailed.
            override fun onError(error: AdError) {
                if (!isFinal) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val cfg = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!cfg.isNullOrEmpty()) {
                        val bd = JsonUtils.fromJson(cfg, AdConfig2Data.BusData::class.java)
                        val sts = bd.styles
                        if (sts != null) {
                            for (i in sts.indices) {
                                if (sts[i].style_id == "20") {
                                    dispatchAd(true, sts[i].final_ad_id, sts[i].final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    callback?.onAdFailed()
                }
            }

            override fun onShow() {
                AdFrequencyLimiter.recordRewardShow("gdt")
                callback?.onGdtAdRewarded()
            }

            override fun onComplete() {}
        })
    }

    /**
     * Here the show is recorded on reward, not on play start; play start reports onAdShown and
     * close reports onSigmobAdClicked.
     */
    private fun showSigmobAd(isFinal: Boolean, adCode: String) {
        SigmobAdLoader.showRewardVideo(activity, adCode, object : SigmobAdLoader.SigmobAdListener {
            override fun onRewarded() {
                AdFrequencyLimiter.recordRewardShow("sigmob")
                callback?.onSigmobAdRewarded()
            }

            override fun onClosed() {
                callback?.onSigmobAdClicked()
            }

            override fun onPlayStart() {
                callback?.onAdShown()
            }

            override fun onPlayEnd() {}

            // Same fallback as the csj video error: one retry on the final ad, then onAdFailed.
            override fun onError() {
                if (!isFinal) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val cfg = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!cfg.isNullOrEmpty()) {
                        val bd = JsonUtils.fromJson(cfg, AdConfig2Data.BusData::class.java)
                        val sts = bd.styles
                        if (sts != null) {
                            for (i in sts.indices) {
                                if (sts[i].style_id == "20") {
                                    dispatchAd(true, sts[i].final_ad_id, sts[i].final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    callback?.onAdFailed()
                }
            }
        })
    }

    /**
     * Play start records an "rs" show and reports onRsAdRewarded; close reports onRsAdClicked and
     * reward verification reports onAdShown.
     */
    private fun showRsAd(isFinal: Boolean, adCode: String) {
        VideoAdHelper.show(activity, adCode, object : VideoAdHelper.VideoAdListener {
            override fun onVideoPlayStart() {
                AdFrequencyLimiter.recordRewardShow("rs")
                callback?.onRsAdRewarded()
            }

            override fun onVideoClosed() {
                callback?.onRsAdClicked()
            }

            override fun onRewardVerify() {
                callback?.onAdShown()
            }

            override fun onVideoFinish() {}

            // Same fallback as the csj video error: one retry on the final ad, then onAdFailed.
            override fun onVideoFailed() {
                if (!isFinal) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val cfg = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!cfg.isNullOrEmpty()) {
                        val bd = JsonUtils.fromJson(cfg, AdConfig2Data.BusData::class.java)
                        val sts = bd.styles
                        if (sts != null) {
                            for (i in sts.indices) {
                                if (sts[i].style_id == "20") {
                                    dispatchAd(true, sts[i].final_ad_id, sts[i].final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    callback?.onAdFailed()
                }
            }
        })
    }
}
