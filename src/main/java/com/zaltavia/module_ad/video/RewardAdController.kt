/*
 * Picks a rewarded video ad from a stored JSON config and plays it through one of four platform
 * loaders. showAd reads the config saved under "ad_video_dialog_new" and takes the ads of the
 * style whose style_id is "20". It walks those ads in order, checking each against hour, day and
 * total show caps and a minimum interval read from AdFrequencyLimiter. The chosen id and code go
 * to showAdByPlatform, which tells the AdIdListener and starts the matching platform method. Each
 * platform method forwards loader events to the VideoAdCallback and, on a load or play error,
 * falls back once to the style's final ad.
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
 * 激励视频广告控制器 - 负责激励视频广告的加载和展示逻辑
 */
class RewardAdController(val activity: Activity) {

    /**
     * Receives events that the platform methods forward from the ad loaders; onAdFinished also
     * ends the flow when the config is empty, when no style "20" exists, or when the fallback ad
     * fails.
     */
    interface VideoAdCallback {
        fun onAdStart()
        fun onAdFailed()
        fun onAdClick()
        fun onAdReward()
        fun onAdVideoComplete()
        fun onAdSkipped()
        fun onAdError()
        fun onRsAdShow()
        fun onRsAdClick()
        fun onAdFinished()
    }

    /**
     * Hears the ad id of every ad handed to showAdByPlatform, including the fallback id, which may
     * be null.
     */
    interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }

    /**
     * Both listeners are optional; until they are set, every notification is skipped by the ?.
     * calls.
     */
    private var adIdListener: AdIdListener? = null
    private var callback: VideoAdCallback? = null

    /**
     * Reset to true at the start of each showAd and cleared once an ad is dispatched, which ends
     * the selection loop.
     */
    private var shouldLoop: Boolean = true
    /**
     * Multipliers on each ad's hour, day and total caps; they start at 1, grow only in the retry
     * step below, and stay on the instance between showAd calls, so a loosened cap stays loosened.
     */
    private var hourCount: Int = 1
    private var dayCount: Int = 1
    private var maxCount: Int = 1

    fun setAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    fun setCallback(listener: VideoAdCallback) {
        callback = listener
    }

    fun showAd(count: Int) {
        // An empty stored config means there is nothing to show, so the caller is told the flow is
        // finished at once.
        val adConfigStr: String = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (adConfigStr.isNullOrEmpty()) {
            callback?.onAdFinished()
            return
        }

        var styles20: AdConfig2Data.Style? = null
        var ads: ArrayList<AdConfig2Data.Ads>? = null

        JsonUtils.fromJson<AdConfig2Data.BusData>(adConfigStr, AdConfig2Data.BusData::class.java)
            .styles?.forEachIndexed { index, style ->
                if (style.style_id == "20") {
                    styles20 = style
                    // This reads the ads of a style with style_id "20". If there are several, the
                    // last match wins. With no match or null ads, ads stays null and the fallback
                    // ad is shown, or onAdFinished is called when there is no such style.
                    ads = style.ads
                }
            }

        if (ads == null) {
            if (styles20 == null) callback?.onAdFinished()
            else showAdByPlatform(true, styles20?.final_ad_id, styles20?.final_ad_code, count)
            return
        }

        // x counts rounds over the whole ads list; an empty list picks nothing in any round, so
        // after ten rounds the final ad is played.
        var x = 0
        shouldLoop = true
        while (shouldLoop) {
            x++
            // 超过10轮仍未选出广告时使用兜底广告
            if (x > 10) {
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                showAdByPlatform(true, styles20?.final_ad_id, styles20?.final_ad_code, count)
                break
            }
            // The returns inside this inline forEachIndexed leave showAd itself, so no later item
            // or round runs once an ad is dispatched.
            ads!!.forEachIndexed { index, adItem ->
                if (adItem.status == "0") {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    shouldLoop = false
                    showAdByPlatform(false, ads!![index].ad_id, ads!![index].code, count)
                    return
                } else {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    AdFrequencyLimiter.loadRewardCounters(ads!!, index)

                    // Each cap is the configured value times its multiplier, with a missing value
                    // counting as 0; for example hour 3 with hourCount 2 gives hourLimit 6.
                    val maxLimit: Int = ((ads!![index].max ?: 0)) * maxCount
                    val dayLimit: Int = ((ads!![index].day ?: 0)) * dayCount
                    val hourLimit: Int = ((ads!![index].hour ?: 0)) * hourCount
                    val time = ads!![index].interval ?: 0

                    val hourShown = AdFrequencyLimiter.getRewardHourCount()
                    val dayShown = AdFrequencyLimiter.getRewardDayCount()
                    val totalShown = AdFrequencyLimiter.getRewardMaxCount()
                    val lastShowTime = AdFrequencyLimiter.getRewardLastShowTime()

                    if (hourShown < hourLimit && dayShown < dayLimit && totalShown < maxLimit) {
                        // interval is in seconds and compared in milliseconds: with interval 30
                        // the item plays only if more than 30000 ms have passed since
                        // lastShowTime; otherwise the next item is tried.
                        if (System.currentTimeMillis() - lastShowTime > time * 1000) {
                            shouldLoop = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            showAdByPlatform(false, ads!![index].ad_id, ads!![index].code, count)
                            return
                        } else if (index == ads!!.size - 1) {
                            shouldLoop = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            showAdByPlatform(true, styles20?.final_ad_id, styles20?.final_ad_code, count)
                        }
                    } else {
                        // 最后一个广告仍超限时，放宽对应的次数上限后重试
                        if (index == ads!!.size - 1) {
                            // Only caps that were reached grow: with dayShown 5 and dayLimit 5,
                            // dayCount goes from 1 to 2, so the next round checks against twice
                            // the configured day value.
                            if (hourShown >= hourLimit) hourCount++
                            if (dayShown >= dayLimit) dayCount++
                            if (totalShown >= maxLimit) maxCount++
                        }
                    }
                }
            }
        }
    }

    /**
     * isLast marks the fallback ad, so its failure ends the flow instead of falling back again.
     * Only ids "1" to "4" start a loader; any other id, null included, shows nothing and calls no
     * callback. For those four ids adCode must be non-null, since !! throws otherwise.
     */
    fun showAdByPlatform(isLast: Boolean, adId: String?, adCode: String?, count: Int) {
        adIdListener?.onAdIdSelected(adId)
        when (adId) {
            "1" -> showCsjAd(isLast, adCode!!, count)
            "2" -> showGdtAd(isLast, adCode!!, count)
            "3" -> showSigmobAd(isLast, adCode!!, count)
            "4" -> showRsAd(isLast, adCode!!, count)
        }
    }

    private fun showCsjAd(isLast: Boolean, adCode: String, count: Int) {
        CsjAdLoader.playRewardVideoAd(activity, adCode, object : CsjAdLoader.CsjAdListener {
            override fun onRewardVerified() { callback?.onAdStart() }
            override fun onAdClosed() { callback?.onAdFailed() }
            override fun onSkippedVideo() { }
            // The show is recorded under the "csj" tag when the ad appears.
            override fun onAdShow() { AdFrequencyLimiter.recordRewardShow("csj"); callback?.onAdClick() }
            override fun onAdVideoBarClick() { }
            override fun onVideoComplete() { }
            override fun onVideoError() {
                // A first-choice ad that errors re-reads the stored config and plays the final ad
                // of style "20" with isLast true; an error from that fallback then calls
                // onAdFinished. If the config is empty by now, no callback is made at all.
                if (!isLast) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val adConfigStr = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adConfigStr.isNullOrEmpty()) {
                        JsonUtils.fromJson<AdConfig2Data.BusData>(adConfigStr, AdConfig2Data.BusData::class.java)
                            .styles?.forEachIndexed { index, style ->
                                if (style.style_id == "20") {
                                    showAdByPlatform(true, style.final_ad_id, style.final_ad_code, count)
                                }
                            }
                    }
                } else {
                    callback?.onAdFinished()
                }
            }
        })
    }

    private fun showGdtAd(isLast: Boolean, adCode: String, count: Int) {
        GdtAdLoader.requestReward(activity, adCode, object : GdtAdLoader.GdtAdListener {
            override fun onRewarded() { callback?.onAdStart() }
            override fun onError(error: AdError) {
                // Same fallback path as the csj loader: one retry with the style's final ad, then
                // onAdFinished.
                if (!isLast) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val adConfigStr = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adConfigStr.isNullOrEmpty()) {
                        JsonUtils.fromJson<AdConfig2Data.BusData>(adConfigStr, AdConfig2Data.BusData::class.java)
                            .styles?.forEachIndexed { index, style ->
                                if (style.style_id == "20") {
                                    showAdByPlatform(true, style.final_ad_id, style.final_ad_code, count)
                                }
                            }
                    }
                } else {
                    callback?.onAdFinished()
                }
            }
            override fun onClose() { callback?.onAdReward() }
            override fun onComplete() { }
            // The show is recorded under the "gdt" tag.
            override fun onShow() { AdFrequencyLimiter.recordRewardShow("gdt"); callback?.onAdVideoComplete() }
        })
    }

    private fun showSigmobAd(isLast: Boolean, adCode: String, count: Int) {
        SigmobAdLoader.showRewardVideo(activity, adCode, object : SigmobAdLoader.SigmobAdListener {
            override fun onRewarded() { callback?.onAdStart() }
            override fun onClosed() { callback?.onAdSkipped() }
            override fun onError() {
                // Falls back to the final ad of style "20" only for a first-choice ad, as in the
                // other loaders.
                if (!isLast) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val adConfigStr = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adConfigStr.isNullOrEmpty()) {
                        JsonUtils.fromJson<AdConfig2Data.BusData>(adConfigStr, AdConfig2Data.BusData::class.java)
                            .styles?.forEachIndexed { index, style ->
                                if (style.style_id == "20") {
                                    showAdByPlatform(true, style.final_ad_id, style.final_ad_code, count)
                                }
                            }
                    }
                } else {
                    callback?.onAdFinished()
                }
            }
            // Sigmob records its show at play start rather than on a separate show event.
            override fun onPlayStart() { AdFrequencyLimiter.recordRewardShow("sigmob"); callback?.onAdError() }
            override fun onPlayEnd() { }
        })
    }

    private fun showRsAd(isLast: Boolean, adCode: String, count: Int) {
        VideoAdHelper.show(activity, adCode, object : VideoAdHelper.VideoAdListener {
            override fun onRewardVerify() { callback?.onAdStart() }
            // The show is recorded under the "rs" tag when playback starts.
            override fun onVideoPlayStart() { AdFrequencyLimiter.recordRewardShow("rs"); callback?.onRsAdClick() }
            override fun onVideoFailed() {
                // Falls back once to the style's final ad; a failing fallback ends the flow
                // through onAdFinished.
                if (!isLast) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    val adConfigStr = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adConfigStr.isNullOrEmpty()) {
                        JsonUtils.fromJson<AdConfig2Data.BusData>(adConfigStr, AdConfig2Data.BusData::class.java)
                            .styles?.forEachIndexed { index, style ->
                                if (style.style_id == "20") {
                                    showAdByPlatform(true, style.final_ad_id, style.final_ad_code, count)
                                }
                            }
                    }
                } else {
                    callback?.onAdFinished()
                }
            }
            override fun onVideoFinish() { }
            override fun onVideoClosed() { callback?.onRsAdShow() }
        })
    }
}
