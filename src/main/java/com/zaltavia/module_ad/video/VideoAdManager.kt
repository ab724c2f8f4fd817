/*
 * Picks and plays one rewarded video ad from a config stored as JSON under the preference key
 * "ad_video_dialog_new". playVideoAd parses that config and takes the ad list of the style with id
 * "20". It walks that list in passes and picks the first entry whose status is "0", or whose hour,
 * day and total show counts from AdFrequencyLimiter sit under its limits and whose interval has
 * passed. Otherwise it falls back to that style's final ad. showAdByType reports the chosen id and
 * hands the code to one of four loaders by id, whose callbacks record shows, forward events and,
 * on failure, switch to the final ad or end with onAdFinished.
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

/**
 * Holds the Activity that every loader shows in, plus listeners and limit multipliers that persist
 * across playVideoAd calls on the same instance.
 */
class VideoAdManager(val activity: Activity) {

    /**
     * Told the id of each entry or final ad just before a loader is chosen; a null id is passed
     * through as is.
     */
    interface AdIdCallback {
        fun onAdIdResolved(adId: String?)
    }

    /**
     * Receives forwarded loader events; each loader maps its own callbacks onto these methods, and
     * onAdFinished signals that nothing will play, either because the stored config is empty or
     * because a final ad failed.
     */
    interface AdEventListener {
        fun onAdShown()
        fun onAdRewarded()
        fun onAdClicked()
        fun onAdClosed()
        fun onAdError()
        fun onAdSkipped()
        fun onAdComplete()
        fun onAdLoadFailed()
        fun onAdPlayFailed()
        fun onAdFinished()
    }

    /**
     * Set false once an ad is picked; each playVideoAd call sets it back to true.
     */
    private var looping = true
    /**
     * Both listeners are optional; with none set, the safe calls drop every event.
     */
    private var adIdListener: AdIdCallback? = null
    private var eventListener: AdEventListener? = null

    // Counters
    private var hourCount = 1
    /**
     * hourCount, dayCount and maxCount multiply the configured limits; they start at 1, are only
     * ever incremented here and are not reset by playVideoAd, so raised limits carry over to later
     * calls on this instance.
     */
    private var dayCount = 1
    private var maxCount = 1

    fun setIdListener(listener: AdIdCallback) {
        adIdListener = listener
    }

    fun setEventListener(listener: AdEventListener) {
        eventListener = listener
    }

    fun playVideoAd() {
        // A null or empty string skips all selection and sends onAdFinished in the else branch.
        val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!json.isNullOrEmpty()) {
            val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)

            var finalStyle: AdConfig2Data.Style? = null
            var adList: ArrayList<AdConfig2Data.Ads>? = null
            
            // If several styles carry id "20", the last one wins. Such a style must carry a non-null
            // ads list, or this method throws; without one, listeners get onAdFinished.
            bean.styles?.let { styles ->
                for ( i in 0 until styles.size ) {
                    val style = styles[i]
                    if (style.style_id == "20") {
                        finalStyle = style
                        adList = styles[i].ads
                        if (adList == null) throw NullPointerException()
                    }
                }
            }

            // itemIndex counts passes over the whole ad list, not entries; a pass that ends
            // without a pick may have raised the multipliers, so later passes test looser limits.
            var itemIndex = 0
            looping = true
            while (looping) {
                itemIndex++
                if (itemIndex > 10) {
                    // After ten passes without a pick, the final ad of style "20" plays with
                    // isLast true, so a failure there ends the flow instead of retrying.
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    showAdByType(true, finalStyle?.final_ad_id, finalStyle?.final_ad_code)
                    return
                }

                val ads = adList ?: run {
                    eventListener?.onAdFinished()
                    return
                }
                for (i in 0 until ads.size) {
                    val adState = ads[i]
                    // Status "0" plays the entry at once, without checking any limit or interval.
                    if (adState.status == "0") {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        looping = false
                        showAdByType(false, adState.ad_id, adState.code)
                        return
                    } else {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        // Called with the whole list and index i ahead of the four getters below;
                        // keep that order, since the comparisons use whatever those getters return
                        // after it.
                        AdFrequencyLimiter.loadRewardCounters(ads, i)

                        // A missing max, day or hour becomes 0, so its limit is 0 and a count of 0
                        // already meets it; example: hour 3 with hourCount 2 gives hourLimit 6.
                        val maxLimit = (adState.max ?: 0) * maxCount
                        val dayLimit = (adState.day ?: 0) * dayCount
                        val hourLimit = (adState.hour ?: 0) * hourCount
                        val intervalSeconds = adState.interval ?: 0
                        val currentHour = AdFrequencyLimiter.getRewardHourCount()
                        val currentDay = AdFrequencyLimiter.getRewardDayCount()
                        val currentMax = AdFrequencyLimiter.getRewardMaxCount()
                        val cacheTime = AdFrequencyLimiter.getRewardLastShowTime()

                        // Reaching any single limit skips this entry; example: currentHour 3
                        // against hourLimit 3 skips it even when the day and total counts are low.
                        if (currentHour >= hourLimit || currentDay >= dayLimit || currentMax >= maxLimit) {
                            // Multipliers rise only on the last entry, and only for the limits
                            // that entry reached; with hour 3, hourCount goes from 1 to 2, so the
                            // next pass tests against 6 instead of 3.
                            if (i == ads.size - 1) {
                                if (currentHour >= hourLimit) hourCount++
                                if (currentDay >= dayLimit) dayCount++
                                if (currentMax >= maxLimit) maxCount++
                            }
                        } else if (System.currentTimeMillis() - cacheTime > intervalSeconds * 1000) {
                            // Inside its limits, the entry plays only once strictly more than
                            // intervalSeconds have passed since the last show; example: interval
                            // 30 and a show 20000 ms ago gives 20000 > 30000, false, so the loop
                            // moves on.
                            looping = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            showAdByType(false, adState.ad_id, adState.code)
                            return
                        } else if (i == ads.size - 1) {
                            // The last entry is within its limits but still inside its interval,
                            // so the final ad plays rather than starting another pass.
                            looping = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            showAdByType(true, finalStyle?.final_ad_id, finalStyle?.final_ad_code)
                            return
                        }
                    }
                }
            }
        } else {
            eventListener?.onAdFinished()
        }
    }

    /**
     * isLast marks a final ad, and every loader uses it on failure to choose between falling back
     * and sending onAdFinished. An id outside "1" to "4", or null, reaches no loader and no
     * further event follows; for a matched id, code must be non-null or !! throws.
     */
    fun showAdByType(isLast: Boolean, adId: String?, code: String?) {
        adIdListener?.onAdIdResolved(adId)

        when (adId) {
            // CSJ ad
            "1" -> showCsjAd(isLast, code!!)
            // GDT ad
            "2" -> showGdtAd(isLast, code!!)
            // Sigmob ad
            "3" -> showSigmobAd(isLast, code!!)
            // RS ad
            "4" -> showRsAd(isLast, code!!)
        }
    }

    private fun showCsjAd(isLast: Boolean, code: String) {
        CsjAdLoader.playRewardVideoAd(activity, code, object : CsjAdLoader.CsjAdListener {
            override fun onRewardVerified() {
                eventListener?.onAdShown()
            }
            override fun onSkippedVideo() {}
            override fun onAdClosed() {
                eventListener?.onAdRewarded()
            }
            override fun onAdShow() {
                // The show is recorded under the tag "csj" when the loader reports it shown, not
                // when the entry is chosen.
                AdFrequencyLimiter.recordRewardShow("csj")
                eventListener?.onAdClicked()
            }
            override fun onAdVideoBarClick() {}
            override fun onVideoComplete() {}
            override fun onVideoError() {
                // A failed non-final ad re-reads the stored config and plays the final ad of each
                // style with id "20" with isLast true, so a second failure sends onAdFinished
                // instead of looping.
                if (!isLast) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!json.isNullOrEmpty()) {
                        val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
                        bean.styles?.let { styles ->
                            for ( i in 0 until styles.size ) {
                                val style = styles[i]
                                if (style.style_id == "20") {
                                    showAdByType(true, style.final_ad_id, style.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    eventListener?.onAdFinished()
                }
            }
        })
    }

    private fun showGdtAd(isLast: Boolean, code: String) {
        GdtAdLoader.requestReward(activity, code, object : GdtAdLoader.GdtAdListener {
            override fun onRewarded() {
                eventListener?.onAdShown()
            }
            override fun onComplete() {}
            // Same fallback as the CSJ error path: a non-final ad switches to the final ad, a
            // final ad ends with onAdFinished.
            override fun onError(error: AdError) {
                if (!isLast) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!json.isNullOrEmpty()) {
                        val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
                        bean.styles?.let { styles ->
                            for (i in 0 until styles.size) {
                                val style = styles[i]
                                if (style.style_id == "20") {
                                    showAdByType(true, style.final_ad_id, style.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    eventListener?.onAdFinished()
                }
            }
            override fun onShow() {
                // The show is recorded under "gdt" when the loader reports it shown.
                AdFrequencyLimiter.recordRewardShow("gdt")
                eventListener?.onAdError()
            }
            override fun onClose() {
                eventListener?.onAdClosed()
            }
        })
    }

    private fun showSigmobAd(isLast: Boolean, code: String) {
        SigmobAdLoader.showRewardVideo(activity, code, object : SigmobAdLoader.SigmobAdListener {
            override fun onPlayStart() {
                // The show is recorded under "sigmob" as playback starts.
                AdFrequencyLimiter.recordRewardShow("sigmob")
                eventListener?.onAdSkipped()
            }
            override fun onPlayEnd() {}
            override fun onError() {
                // Same fallback as the other loaders, keyed on isLast.
                if (!isLast) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!json.isNullOrEmpty()) {
                        val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
                        bean.styles?.let { styles ->
                            for (i in 0 until styles.size) {
                                val style = styles[i]
                                if (style.style_id == "20") {
                                    showAdByType(true, style.final_ad_id, style.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    eventListener?.onAdFinished()
                }
            }
            override fun onRewarded() {
                eventListener?.onAdShown()
            }
            override fun onClosed() {
                eventListener?.onAdComplete()
            }
        })
    }

    private fun showRsAd(isLast: Boolean, code: String) {
        VideoAdHelper.show(activity, code, object : VideoAdHelper.VideoAdListener {
            override fun onVideoPlayStart() {
                // The show is recorded under "rs" as playback starts.
                AdFrequencyLimiter.recordRewardShow("rs")
                eventListener?.onAdPlayFailed()
            }
            override fun onVideoFinish() {}
            override fun onVideoFailed() {
                // Same fallback as the other loaders: switch to the final ad unless this already
                // was one.
                if (!isLast) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!json.isNullOrEmpty()) {
                        val bean = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
                        bean.styles?.let { styles ->
                            for (i in 0 until styles.size) {
                                val style = styles[i]
                                if (style.style_id == "20") {
                                    showAdByType(true, style.final_ad_id, style.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    eventListener?.onAdFinished()
                }
            }
            override fun onVideoClosed() {
                eventListener?.onAdLoadFailed()
            }
            override fun onRewardVerify() {
                eventListener?.onAdShown()
            }
        })
    }
}
