/*
 * Picks one rewarded video source from a cached JSON configuration and plays it through one of
 * four SDK loaders, passing their events to a single AdCallback. showAd reads the style with id
 * "20" and walks its ads in order. It checks each ad against hour, day and total show counts held
 * by AdFrequencyLimiter, plus a minimum interval, and hands the first eligible entry to
 * dispatchAd. dispatchAd routes by id to a per-SDK show method, and each show method records a
 * show when playback starts, so later showAd calls see the new counts. When a non-final ad fails,
 * its error handler re-reads the configuration and dispatches the style's final ad with isLastAd
 * true, so a second failure ends in onFallback.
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
 * 视频广告控制器
 * 统一处理 CSJ、GDT、Sigmob 和 RS 激励视频广告的加载、频率控制和回调分发。
 * 业务方通过 [AdCallback] 监听广告回调。
 */
class VideoAdController(val activity: Activity) {

    /**
     * 广告回调，包含所有广告事件。
     *
     * [onFallback] 没有广告配置，或兜底广告加载失败时回调
     */
    interface AdCallback {
        /**
         * Every source calls this when its SDK reports the reward (CSJ and RS reward verify, GDT
         * and Sigmob rewarded), not when the video appears.
         */
        fun onShow()
        fun onComplete()
        fun onClick()
        fun onClose()
        /**
         * Only the GDT path calls this, when GDT reports the ad as shown; the CSJ show event goes
         * to onClick.
         */
        fun onExpose()
        /**
         * Called when a Sigmob ad is closed; Sigmob errors take the retry-or-fallback path
         * instead.
         */
        fun onSigmobFail()
        fun onSigmobClick()
        fun onRsComplete()
        fun onRsClick()
        /**
         * Also called from dispatchAd for a null code or an id outside "1" to "4", and from every
         * SDK error handler when the failing ad was the final ad.
         */
        fun onFallback()
    }

    interface AdIdListener {
        /**
         * Receives the id that dispatchAd is about to route on, whether or not it matches a
         * source.
         */
        fun onFinalAdId(adId: String?)
    }

    private var adIdListener: AdIdListener? = null

    fun setAdIdListener(listener: AdIdListener) {
        this.adIdListener = listener
    }

    /**
     * Guards the retry loop in showAd; it is set true at the start of each call and false once an
     * ad is chosen.
     */
    private var active = true
    /**
     * Multipliers on the configured hour, day and total limits. Each starts at 1 and grows by one
     * whenever the last ad in the list hits that limit. They are never reset, so later showAd
     * calls on this controller start from the enlarged limits.
     */
    private var hourScale = 1
    private var dayScale = 1
    private var maxScale = 1

    private var callback: AdCallback? = null

    fun setCallback(listener: AdCallback) {
        this.callback = listener
    }

    fun showAd(redPacketType: Int) {
        // A missing or empty cached configuration ends the call at once with onFallback, before
        // any limit is checked.
        val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (json.isNullOrEmpty()) {
            callback?.onFallback()
            return
        }

        var adStyle: AdConfig2Data.Style? = null
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var attempts = 0
        val styleList = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
        if (styleList != null) {
            // If several styles have id "20", the last one in the list wins.
            for (i in styleList.indices) {
                if (styleList[i].style_id == "20") {
                    adStyle = styleList[i]
                    ads = styleList[i].ads
                }
            }
        }

        // 所有广告都达到上限时放大对应上限后重试，超过 10 轮则使用兜底广告
        active = true
        while (active) {
            // A new round starts only when the for loop finishes without returning, which happens
            // when the last entry was over a limit or the ads list is empty. An empty list
            // therefore loops until attempt 11 and then plays the final ad.
            attempts++
            if (attempts > 10) {
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                // The final ad goes out with isLastAd true, so if it fails the handler calls
                // onFallback instead of retrying.
                dispatchAd(true, adStyle?.final_ad_id, adStyle?.final_ad_code, redPacketType)
                return
            }

            // Calls onFallback when no style with id "20" was found or its ads list is absent.
            // active turns false once an entry is dispatched, so a later showAd call on the same
            // controller skips this loop and dispatches nothing.
            val adList = ads ?: run {
                callback?.onFallback()
                return
            }
            val count = adList.size
            for (i in 0 until count) {
                // Status "0" skips every limit and interval check and plays this entry at once.
                if (adList[i].status == "0") {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    active = false
                    dispatchAd(false, adList[i].ad_id, adList[i].code, redPacketType)
                    return
                }

                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                AdFrequencyLimiter.loadRewardCounters(adList, i)

                // A null limit becomes 0, and a count of 0 already meets a limit of 0, so such an
                // entry is always skipped; scaling cannot lift it because 0 times any scale is 0.
                // Example: hour 3 with hourScale 2 gives hourLimit 6.
                val maxLimit = (adList[i].max ?: 0) * maxScale
                val dayLimit = (adList[i].day ?: 0) * dayScale
                val hourLimit = (adList[i].hour ?: 0) * hourScale
                val intervalSec = adList[i].interval ?: 0

                val cachedHourCount = AdFrequencyLimiter.getRewardHourCount()
                val cachedDayCount = AdFrequencyLimiter.getRewardDayCount()
                val cachedMaxCount = AdFrequencyLimiter.getRewardMaxCount()
                val cachedLastShowTime = AdFrequencyLimiter.getRewardLastShowTime()

                // Reaching any one limit skips the entry. Example: with an hour limit of 3 and a
                // cached hour count of 3, the entry is skipped even if its day and total counts
                // are low.
                if (cachedHourCount >= hourLimit || cachedDayCount >= dayLimit || cachedMaxCount >= maxLimit) {
                    // Only the last entry raises the scales, and only for the limits it hit.
                    // Example: with hour 3, hourScale goes from 1 to 2, so the next round allows
                    // 6.
                    if (i == count - 1) {
                        if (cachedHourCount >= hourLimit) hourScale += 1
                        if (cachedDayCount >= dayLimit) dayScale += 1
                        if (cachedMaxCount >= maxLimit) maxScale += 1
                    }
                    continue
                }

                // The interval is in seconds but compared in milliseconds, and elapsed must be
                // strictly greater. Example: with an interval of 30, a last show 31000 ms ago
                // passes but one 30000 ms ago does not.
                val elapsed = System.currentTimeMillis() - cachedLastShowTime
                if (elapsed > intervalSec * 1000) {
                    active = false
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    dispatchAd(false, adList[i].ad_id, adList[i].code, redPacketType)
                    return
                }

                // An entry under its limits but still inside its interval falls through. If it is
                // the last entry, the final ad plays here; the for loop then ends without a
                // return, and active false stops the while loop.
                if (i == count - 1) {
                    active = false
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    dispatchAd(true, adStyle?.final_ad_id, adStyle?.final_ad_code, redPacketType)
                }
            }
        }
    }

    /**
     * isLastAd is passed down to the show method and decides whether an error retries with the
     * final ad or ends in onFallback. Being public, this can be called without showAd's limit
     * checks.
     */
    fun dispatchAd(isLastAd: Boolean, finalAdId: String?, adCode: String?, redPacketType: Int) {
        // The listener gets the id before dispatch, even for an id other than "1" to "4". Such an
        // id, or a null code, shows nothing and calls onFallback.
        adIdListener?.onFinalAdId(finalAdId)
        if (adCode == null) {
            callback?.onFallback()
            return
        }
        when (finalAdId) {
            "1" -> showCsjAd(isLastAd, adCode, redPacketType)
            "2" -> showGdtAd(isLastAd, adCode, redPacketType)
            "3" -> showSigmobAd(isLastAd, adCode, redPacketType)
            "4" -> showRsAd(isLastAd, adCode, redPacketType)
            else -> callback?.onFallback()
        }
    }

    /**
     * CSJ events map as follows: reward verified to onShow, ad shown to onClick after recording a
     * "csj" show, and closed to onComplete.
     */
    private fun showCsjAd(isLastAd: Boolean, adCode: String, redPacketType: Int) {
        CsjAdLoader.playRewardVideoAd(activity, adCode, object : CsjAdLoader.CsjAdListener {
            override fun onRewardVerified() {
                callback?.onShow()
            }

            override fun onAdClosed() {
                callback?.onComplete()
            }

            override fun onSkippedVideo() {}
            override fun onAdShow() {
                AdFrequencyLimiter.recordRewardShow("csj")
                callback?.onClick()
            }

            override fun onAdVideoBarClick() {}
            override fun onVideoComplete() {}
            // For a non-final ad, this re-reads the configuration and dispatches the final ad of
            // every style with id "20". If the configuration is now empty or has no such style,
            // nothing further is called. The final ad runs with isLastAd true, so it cannot retry
            // again.
            override fun onVideoError() {
                if (!isLastAd) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!json.isNullOrEmpty()) {
                        val styleList = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
                        if (styleList != null) {
                            for (i in styleList.indices) {
                                if (styleList[i].style_id == "20") {
                                    dispatchAd(true, styleList[i].final_ad_id, styleList[i].final_ad_code, redPacketType)
                                }
                            }
                        }
                    }
                } else {
                    callback?.onFallback()
                }
            }
        })
    }

    /**
     * GDT events map as follows: rewarded to onShow, shown to onExpose after recording a "gdt"
     * show, and closed to onClose.
     */
    private fun showGdtAd(isLastAd: Boolean, adCode: String, redPacketType: Int) {
        GdtAdLoader.requestReward(activity, adCode, object : GdtAdLoader.GdtAdListener {
            override fun onRewarded() {
                callback?.onShow()
            }

            override fun onComplete() {}
            // Same retry-or-fallback logic as the CSJ error handler.
            override fun onError(error: AdError) {
                if (!isLastAd) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!json.isNullOrEmpty()) {
                        val styleList = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
                        if (styleList != null) {
                            for (i in styleList.indices) {
                                if (styleList[i].style_id == "20") {
                                    dispatchAd(true, styleList[i].final_ad_id, styleList[i].final_ad_code, redPacketType)
                                }
                            }
                        }
                    }
                } else {
                    callback?.onFallback()
                }
            }

            override fun onShow() {
                AdFrequencyLimiter.recordRewardShow("gdt")
                callback?.onExpose()
            }

            override fun onClose() {
                callback?.onClose()
            }
        })
    }

    /**
     * Sigmob events map as follows: rewarded to onShow, play start to onSigmobClick after
     * recording a "sigmob" show, and closed to onSigmobFail.
     */
    private fun showSigmobAd(isLastAd: Boolean, adCode: String, redPacketType: Int) {
        SigmobAdLoader.showRewardVideo(activity, adCode, object : SigmobAdLoader.SigmobAdListener {
            override fun onRewarded() {
                callback?.onShow()
            }

            override fun onPlayStart() {
                AdFrequencyLimiter.recordRewardShow("sigmob")
                callback?.onSigmobClick()
            }

            override fun onPlayEnd() {}
            override fun onClosed() {
                callback?.onSigmobFail()
            }

            // Same retry-or-fallback logic as the CSJ error handler.
            override fun onError() {
                if (!isLastAd) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!json.isNullOrEmpty()) {
                        val styleList = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
                        if (styleList != null) {
                            for (i in styleList.indices) {
                                if (styleList[i].style_id == "20") {
                                    dispatchAd(true, styleList[i].final_ad_id, styleList[i].final_ad_code, redPacketType)
                                }
                            }
                        }
                    }
                } else {
                    callback?.onFallback()
                }
            }
        })
    }

    /**
     * RS events map as follows: play start to onRsClick after recording an "rs" show, closed to
     * onRsComplete, and reward verify to onShow.
     */
    private fun showRsAd(isLastAd: Boolean, adCode: String, redPacketType: Int) {
        VideoAdHelper.show(activity, adCode, object : VideoAdHelper.VideoAdListener {
            override fun onVideoPlayStart() {
                AdFrequencyLimiter.recordRewardShow("rs")
                callback?.onRsClick()
            }

            override fun onVideoFinish() {}
            override fun onVideoClosed() {
                callback?.onRsComplete()
            }

            override fun onRewardVerify() {
                callback?.onShow()
            }

            // Same retry-or-fallback logic as the CSJ error handler.
            override fun onVideoFailed() {
                if (!isLastAd) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val json = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!json.isNullOrEmpty()) {
                        val styleList = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java).styles
                        if (styleList != null) {
                            for (i in styleList.indices) {
                                if (styleList[i].style_id == "20") {
                                    dispatchAd(true, styleList[i].final_ad_id, styleList[i].final_ad_code, redPacketType)
                                }
                            }
                        }
                    }
                } else {
                    callback?.onFallback()
                }
            }
        })
    }
}
