/*
 * Chooses which rewarded-video ad to show for a request and hands it to one of four SDK loaders.
 * showAd reads the JSON config stored under "ad_video_dialog_new", takes the style with id "20",
 * and walks its ads list. Each ad is checked against hour, day and total show counts and a minimum
 * interval from AdFrequencyLimiter. The first ad that passes goes to dispatchAd, which tells the
 * AdIdListener and switches on its first string to pick a loader; after ten passes with no pass,
 * the style's final ad is used. Each loader forwards SDK callbacks to the VideoAdListener, records
 * a show, and on an SDK error re-reads the config to dispatch the final ad once.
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
 * 视频广告分发器。
 *
 * 读取视频广告配置，进行频率控制后路由到对应的广告 SDK，加载失败时降级到兜底广告。
 * 使用 AdFrequencyLimiter 进行频率控制，CsjAdLoader / GdtAdLoader / SigmobAdLoader / VideoAdHelper 进行广告加载。
 */
class VideoAdDispatcher(
    val activity: Activity
) {

    /**
     * Loop flag for showAd. Each call sets it back to true, and it is set to false once an ad has
     * been dispatched, which ends the outer while.
     */
    private var running = true
    /**
     * Factors applied to each ad's hour, day and total limits. Each starts at 1 and grows by one
     * when the last ad in a pass is over that limit. Nothing here lowers them, so raised limits
     * stay raised for later showAd calls on the same instance.
     */
    private var hourMultiplier = 1
    private var dayMultiplier = 1
    private var maxMultiplier = 1

    /**
     * Both listeners are optional, and every call to them goes through ?., so an event is dropped
     * while its listener is unset.
     */
    private var adIdListener: AdIdListener? = null
    private var videoListener: VideoAdListener? = null

    fun setAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    fun setVideoListener(listener: VideoAdListener) {
        videoListener = listener
    }

    /**
     * Receives the first string given to dispatchAd before any routing happens, including values
     * that match no loader.
     */
    fun interface AdIdListener {
        fun onAdIdReceived(adId: String?)
    }

    /**
     * 视频广告监听器
     */
    interface VideoAdListener {
        fun onAdLoaded()
        fun onAdShow()
        fun onAdClose()
        fun onAdClick()
        fun onAdSkip()
        fun onAdError()
        fun onAdRetry()
        fun onAdReward()
        fun onAdVideoComplete()
        fun onAdFailed()
    }

    /**
     * 根据 position 显示视频广告。
     * 从 SPUtils 读取视频广告配置，匹配 style_id == "20"，
     * 遍历 ads 列表进行频率控制和 SDK 路由。
     */
    fun showAd(position: Int) {
        // When the config is missing or empty, nothing else runs and the else branch at the end
        // reports onAdFailed.
        val jsonData = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (!jsonData.isNullOrEmpty()) {
            var currentAdId: String? = null
            var currentAdCode: String? = null

            val bean = JsonUtils.fromJson(jsonData, AdConfig2Data.BusData::class.java)
            var style: AdConfig2Data.Style? = null
            var adsList: ArrayList<AdConfig2Data.Ads>? = null
            val styles = bean.styles
            if (styles != null) {
                // 以最后一个匹配的样式为准
                for (item in styles) {
                    if (item.style_id == "20") {
                        style = item
                        // Because of the !!, a style "20" whose ads list is null throws here
                        // rather than reaching the onAdFailed path below.
                        adsList = item.ads!!
                    }
                }
            }
            // Fallback values come from the same style. They are null when no style matched, but
            // in that case the call returns on the first pass before they are used.
            val finalAdId = style?.final_ad_id
            val finalAdCode = style?.final_ad_code
            // Counts passes of the outer loop. With the pre-increment, passes 1 to 10 check limits
            // and the eleventh pass dispatches the final ad.
            var count = 0

            running = true
            while (running) {
                if (++count > 10) {
                    // 最终降级：强制使用兜底广告
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    currentAdId = finalAdId
                    currentAdCode = finalAdCode
                    dispatchAd(true, currentAdId, currentAdCode, position)
                    break
                }

                // Without a style with id "20" the listener gets onAdFailed, as with no config.
                val ads = adsList ?: run {
                    videoListener?.onAdFailed()
                    return
                }
                // The return inside forEachIndexed leaves showAd itself, because forEachIndexed is
                // inline. Dispatching an ad therefore ends the whole call, not just this element.
                ads.forEachIndexed { index, ad ->
                    if (ad.status == "0") {
                        // 状态为 0 时直接使用该广告
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        // This path runs before any frequency check, so such an ad is picked
                        // whatever its counts are.
                        currentAdId = ad.ad_id
                        currentAdCode = ad.code
                        running = false
                        dispatchAd(false, currentAdId, currentAdCode, position)
                        return
                    }

                    // Counters are first reset for expiry and then loaded with this list and
                    // index, before the getters below read them.
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    AdFrequencyLimiter.loadRewardCounters(ads, index)

                    // A missing limit becomes 0, and 0 stays 0 under any multiplier. Example: hour
                    // = 2 with hourMultiplier 1 gives hourClose 2. With hourCount 2 the ad is over
                    // its limit; if it is the last ad, hourMultiplier becomes 2 and the next pass
                    // allows 4.
                    val maxClose = (ad.max ?: 0) * maxMultiplier
                    val dayClose = (ad.day ?: 0) * dayMultiplier
                    val hourClose = (ad.hour ?: 0) * hourMultiplier
                    // interval is in seconds and is multiplied by 1000 to match the millisecond
                    // difference below. Example: interval 30 needs more than 30000 ms since
                    // lastShowTime, so a show 20 s ago fails the check.
                    val interval = ad.interval ?: 0
                    val hourCount = AdFrequencyLimiter.getRewardHourCount()
                    val dayCount = AdFrequencyLimiter.getRewardDayCount()
                    val totalCount = AdFrequencyLimiter.getRewardMaxCount()
                    val lastShowTime = AdFrequencyLimiter.getRewardLastShowTime()

                    // If an ad is under all three limits but still inside its interval, it is
                    // passed over, unless it is the last ad in the list.
                    if (hourCount < hourClose && dayCount < dayClose && totalCount < maxClose) {
                        // below all limits, check interval
                        if (System.currentTimeMillis() - lastShowTime > interval * 1000) {
                            currentAdId = ad.ad_id
                            currentAdCode = ad.code
                            running = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchAd(false, currentAdId, currentAdCode, position)
                            return
                        }
                        // When the last ad is too soon, the final ad is dispatched. running is
                        // cleared here instead of returning; since this is the last element,
                        // forEachIndexed ends and the while loop stops.
                        if (index == ads.size - 1) {
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            running = false
                            currentAdId = finalAdId
                            currentAdCode = finalAdCode
                            dispatchAd(true, currentAdId, currentAdCode, position)
                        }
                    } else {
                        // reach limit
                        if (index == ads.size - 1) {
                            // Multipliers change only when the last ad is over a limit, and an
                            // earlier ad over its limit is simply skipped. Only the limits that
                            // were reached grow, and the while loop then tries every ad again.
                            if (hourCount >= hourClose) hourMultiplier++
                            if (dayCount >= dayClose) dayMultiplier++
                            if (totalCount >= maxClose) maxMultiplier++
                        }
                    }
                }
            }
        } else {
            videoListener?.onAdFailed()
        }
    }

    /**
     * 根据 adType 路由到对应的 SDK 加载器。
     */
    fun dispatchAd(isFinalAd: Boolean, adType: String?, adId: String?, position: Int) {
        // The listener is told before the when, so it hears the value even when no case matches
        // and nothing loads.
        adIdListener?.onAdIdReceived(adType)
        // showAd passes an ad's ad_id (or final_ad_id) as adType and its code (or final_ad_code)
        // as adId. The values "1" to "4" pick the loader, and the !! makes a null id throw for a
        // matching type.
        when (adType) {
            "1" -> loadCsjAd(isFinalAd, adId!!, position)
            "2" -> loadGdtAd(isFinalAd, adId!!, position)
            "3" -> loadSigmobAd(isFinalAd, adId!!, position)
            "4" -> loadRsAd(isFinalAd, adId!!, position)
        }
    }

    /**
     * CSJ 广告加载（adType=1）
     * 包含 SDK 错误降级逻辑：获取 final_ad 并递归调用 dispatchAd。
     */
    private fun loadCsjAd(isFinalAd: Boolean, adId: String, position: Int) {
        CsjAdLoader.playRewardVideoAd(
            activity,
            adId,
            object : CsjAdLoader.CsjAdListener {
                override fun onRewardVerified() {
                    videoListener?.onAdLoaded()
                }

                override fun onAdClosed() {
                    videoListener?.onAdShow()
                }

                override fun onSkippedVideo() {
                    // no-op
                }

                override fun onAdShow() {
                    // The show is counted under "csj" in AdFrequencyLimiter at the moment the SDK
                    // reports the ad shown.
                    AdFrequencyLimiter.recordRewardShow("csj")
                    videoListener?.onAdClose()
                }

                override fun onAdVideoBarClick() {
                    // no-op
                }

                override fun onVideoComplete() {
                    // no-op
                }

                // A first-choice ad that fails falls back to the final ad, using a fresh read of
                // the stored config. isFinalAd is true on that dispatch, so a failing fallback
                // reports onAdFailed instead of dispatching again. Each style with id "20"
                // triggers its own dispatch, and nothing happens if the config is now empty.
                override fun onVideoError() {
                    if (!isFinalAd) {
                        // 如果不是 final_ad，降级使用 final_ad
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        val jsonData =
                            SPUtils.getInstance().get("ad_video_dialog_new", "")
                        if (!jsonData.isNullOrEmpty()) {
                            val bean = JsonUtils.fromJson(
                                jsonData,
                                AdConfig2Data.BusData::class.java
                            )
                            bean.styles?.forEach { style ->
                                if (style.style_id == "20") {
                                    dispatchAd(
                                        true,
                                        style.final_ad_id,
                                        style.final_ad_code,
                                        position
                                    )
                                }
                            }
                        }
                    } else {
                        videoListener?.onAdFailed()
                    }
                }
            }
        )
    }

    /**
     * GDT 广告加载（adType=2）
     * 包含 SDK 错误降级逻辑。
     */
    private fun loadGdtAd(isFinalAd: Boolean, adId: String, position: Int) {
        GdtAdLoader.requestReward(
            activity,
            adId,
            object : GdtAdLoader.GdtAdListener {
                override fun onRewarded() {
                    videoListener?.onAdLoaded()
                }

                override fun onComplete() {
                    // no-op
                }

                override fun onClose() {
                    videoListener?.onAdClick()
                }

                override fun onShow() {
                    // The show is recorded under "gdt" as soon as the SDK reports it shown.
                    AdFrequencyLimiter.recordRewardShow("gdt")
                    videoListener?.onAdSkip()
                }

                override fun onError(error: AdError) {
                    // This is the same one-step fallback as in loadCsjAd. Only a non-final ad
                    // retries with the final ad, which keeps the retry chain at most one level
                    // deep.
                    if (!isFinalAd) {
                        // 如果不是 final_ad，降级使用 final_ad
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        val jsonData =
                            SPUtils.getInstance().get("ad_video_dialog_new", "")
                        if (!jsonData.isNullOrEmpty()) {
                            val bean = JsonUtils.fromJson(
                                jsonData,
                                AdConfig2Data.BusData::class.java
                            )
                            bean.styles?.forEach { style ->
                                if (style.style_id == "20") {
                                    dispatchAd(
                                        true,
                                        style.final_ad_id,
                                        style.final_ad_code,
                                        position
                                    )
                                }
                            }
                        }
                    } else {
                        videoListener?.onAdFailed()
                    }
                }
            }
        )
    }

    /**
     * Sigmob 广告加载（adType=3）
     * 包含 SDK 错误降级逻辑。
     */
    private fun loadSigmobAd(isFinalAd: Boolean, adId: String, position: Int) {
        SigmobAdLoader.showRewardVideo(
            activity,
            adId,
            object : SigmobAdLoader.SigmobAdListener {
                override fun onRewarded() {
                    videoListener?.onAdLoaded()
                }

                override fun onClosed() {
                    videoListener?.onAdError()
                }

                override fun onPlayStart() {
                    // For Sigmob, the show is recorded under "sigmob" when playback starts, not
                    // when the ad closes.
                    AdFrequencyLimiter.recordRewardShow("sigmob")
                    videoListener?.onAdRetry()
                }

                override fun onPlayEnd() {
                    // no-op
                }

                override fun onError() {
                    // On error, a non-final ad falls back to the style's final ad. If the final ad
                    // itself errors, the listener receives onAdFailed.
                    if (!isFinalAd) {
                        // 如果不是 final_ad，降级使用 final_ad
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        val jsonData =
                            SPUtils.getInstance().get("ad_video_dialog_new", "")
                        if (!jsonData.isNullOrEmpty()) {
                            val bean = JsonUtils.fromJson(
                                jsonData,
                                AdConfig2Data.BusData::class.java
                            )
                            bean.styles?.forEach { style ->
                                if (style.style_id == "20") {
                                    dispatchAd(
                                        true,
                                        style.final_ad_id,
                                        style.final_ad_code,
                                        position
                                    )
                                }
                            }
                        }
                    } else {
                        videoListener?.onAdFailed()
                    }
                }
            }
        )
    }

    /**
     * RS 广告加载（adType=4）
     * 包含 SDK 错误降级逻辑。
     */
    private fun loadRsAd(isFinalAd: Boolean, adId: String, position: Int) {
        VideoAdHelper.show(
            activity,
            adId,
            object : VideoAdHelper.VideoAdListener {
                override fun onVideoPlayStart() {
                    // The show is counted under "rs" when the video starts playing.
                    AdFrequencyLimiter.recordRewardShow("rs")
                    videoListener?.onAdVideoComplete()
                }

                override fun onVideoFinish() {
                    // no-op
                }

                override fun onVideoClosed() {
                    videoListener?.onAdReward()
                }

                override fun onVideoFailed() {
                    // This uses the same fallback rule as the other loaders: one retry with the
                    // final ad from the stored config, then onAdFailed if the final ad fails.
                    if (!isFinalAd) {
                        // 如果不是 final_ad，降级使用 final_ad
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        val jsonData =
                            SPUtils.getInstance().get("ad_video_dialog_new", "")
                        if (!jsonData.isNullOrEmpty()) {
                            val bean = JsonUtils.fromJson(
                                jsonData,
                                AdConfig2Data.BusData::class.java
                            )
                            bean.styles?.forEach { style ->
                                if (style.style_id == "20") {
                                    dispatchAd(
                                        true,
                                        style.final_ad_id,
                                        style.final_ad_code,
                                        position
                                    )
                                }
                            }
                        }
                    } else {
                        videoListener?.onAdFailed()
                    }
                }

                override fun onRewardVerify() {
                    videoListener?.onAdLoaded()
                }
            }
        )
    }
}
