/*
 * Chooses and plays a rewarded video ad using a JSON config stored in SPUtils under
 * "ad_video_dialog_new". showVideoDialog finds the style with id "20" and walks its ad entries in
 * order. It checks each entry against hour, day, max and interval limits taken from
 * AdFrequencyLimiter, and raises per-instance scale factors and tries again when even the last
 * entry is over its limits. The chosen entry, or the style's final ad after ten passes, goes to
 * dispatchAd, which routes by source code to one of four network loaders. Each loader's callbacks
 * are forwarded to the AdEventListener; a failed regular ad is retried once through the final ad,
 * and a failed final ad ends in onAdFallback.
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
 * 视频广告分发器2 - 统一管理视频广告的分发和回调
 *
 * 功能：
 * - 平台选择（CSJ、GDT、Sigmob、RS）
 * - 频次控制集成
 * - Fallback机制
 * - 统一回调接口
 *
 * @param activity Activity上下文
 */
class VideoAdDispatcher2(val activity: Activity) {
    
    // ========== 倍率字段 ==========
    private var hourScale = 1      // 每小时倍率
    /**
     * The three scale fields multiply the configured hour, day and max limits. They start at 1,
     * are only ever raised, and are not reset between showVideoDialog calls, so a raised limit
     * stays in force for later calls on the same instance.
     */
    private var dayScale = 1       // 每天倍率
    private var maxScale = 1       // 最大上限倍率
    /**
     * Loop flag for showVideoDialog; it is set to true at the start of each call and cleared
     * before a dispatch.
     */
    private var isRecursive = true // 是否继续循环
    
    // ========== 回调接口 ==========
    private var adIdListener: OnAdIdListener? = null

    /**
     * Both listeners are optional; while one is unset, every callback meant for it is dropped
     * without error.
     */
    private var eventListener: AdEventListener? = null

    fun setAdIdListener(listener: OnAdIdListener) {
        adIdListener = listener
    }

    fun setEventListener(listener: AdEventListener) {
        eventListener = listener
    }
    
    /**
     * 显示视频广告
     */
    fun showVideoDialog(jinBi: Int, cashBack: Int) {
        // When the key is absent, the empty default sends the call to the else branch and
        // onAdFallback.
        val fromJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
        
        if (!fromJson.isNullOrEmpty()) {
            // A null styles list leaves both videoAdData and adsList null.
            val data = JsonUtils.fromJson(fromJson, AdConfig2Data.BusData::class.java).styles

            var videoAdData: AdConfig2Data.Style? = null
            var adsList: ArrayList<AdConfig2Data.Ads>? = null
            //样式类型
            data?.let {
                // The loop does not stop at the first match, so if several styles have id "20",
                // the last one supplies both the final ad and the ad list. A matching style whose
                // ads is null throws NullPointerException.
                for (i in it.indices) {
                    //循环整个list取到style_id等于20的
                    if (it[i].style_id == "20") {
                        videoAdData = it[i]
                        (it[i].ads ?: throw NullPointerException()).let { adsList = it }
                    }
                }
            }

            // num counts passes over the ad list, and the eleventh pass dispatches the final ad
            // instead, so at most ten full passes run. Example: an empty ads list matches nothing,
            // so ten passes do nothing and the final ad is dispatched on the eleventh.
            var num = 0
            isRecursive = true
            
            while (isRecursive) {
                num++
                if (num > 10) {
                    // Fallback：使用备用广告
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The final ad goes out with isSplash true, so if it fails, its loader fires
                    // onAdFallback rather than retrying.
                    dispatchAd(
                        isSplash = true,
                        adSource = videoAdData?.final_ad_id,
                        adId = videoAdData?.final_ad_code,
                        jinBi = jinBi,
                        cashBack = cashBack
                    )
                    return
                }
                
                // Without a style "20" only the fallback callback fires, as with no config.
                val ads = adsList ?: run {
                    eventListener?.onAdFallback()
                    return
                }
                // Entries are tried in list order, and the first one that qualifies is dispatched.
                for (i in ads.indices) {
                    // An entry with status "0" is dispatched at once, with no frequency check.
                    if (ads[i].status == "0") {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        isRecursive = false
                        dispatchAd(
                            isSplash = false,
                            adSource = ads[i].ad_id,
                            adId = ads[i].code,
                            jinBi = jinBi,
                            cashBack = cashBack
                        )
                        return
                    } else {
                        // Expired counters are reset before each entry is checked, just as they
                        // are before every dispatch.
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        // loadRewardCounters receives the list and the current index, and the four
                        // cached values below are read after it for each entry.
                        AdFrequencyLimiter.loadRewardCounters(ads, i)
                        
                        //每个小时能播放的广告次数
                        val hour = (ads[i].hour?:0) * hourScale
                        //每天能播放的广告次数
                        val day = (ads[i].day?:0) * dayScale
                        //每次播放广告的间隔
                        val interval = (ads[i].interval?:0)
                        //最大上限
                        val max = (ads[i].max?:0) * maxScale
                        
                        //从缓存中拿每个小时能播放的广告次数
                        val cacheHour = AdFrequencyLimiter.getRewardHourCount()
                        //从缓存中拿每天能播放的广告次数
                        val cacheDay = AdFrequencyLimiter.getRewardDayCount()
                        //从缓存中拿当前累计最大播放广告的次数
                        val cacheMax = AdFrequencyLimiter.getRewardMaxCount()
                        //从缓存中拿上一次播放广告的时间
                        val cacheTime = AdFrequencyLimiter.getRewardLastShowTime()
                        
                        // All three counts must be strictly below their scaled limits. A missing
                        // hour, day or max becomes 0, and 0 times any scale is still 0, so such an
                        // entry can never pass. Example: hour 3 with hourScale 1 and cacheHour 3
                        // fails, since 3 < 3 is false.
                        if (cacheHour < hour && cacheDay < day && cacheMax < max) {
                            val currentTime = System.currentTimeMillis()
                            // interval is in seconds and the timestamps are in milliseconds, hence
                            // the factor 1000. Example: interval 30 and a last show 20,000 ms ago
                            // gives 20000 > 30000, which is false, so this entry is not shown.
                            if (currentTime - cacheTime > interval * 1000) {
                                isRecursive = false
                                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                                dispatchAd(
                                    isSplash = false,
                                    adSource = ads[i].ad_id,
                                    adId = ads[i].code,
                                    jinBi = jinBi,
                                    cashBack = cashBack
                                )
                                return
                            } else {
                                // Only the last entry, when it is within its counts but still
                                // inside its interval, sends the final ad. An earlier entry in
                                // that state just lets the loop move on to the next one.
                                if (i == ads.size - 1) {
                                    isRecursive = false
                                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                                    dispatchAd(
                                        isSplash = true,
                                        adSource = videoAdData?.final_ad_id,
                                        adId = videoAdData?.final_ad_code,
                                        jinBi = jinBi,
                                        cashBack = cashBack
                                    )
                                    return
                                }
                            }
                        } else {
                            // When the last entry is over a limit, each exceeded scale grows by
                            // one and the while loop makes another pass with larger limits.
                            // Example: hour 3, hourScale 1 and cacheHour 3 give limit 3, which
                            // fails; hourScale becomes 2, so the next pass uses limit 6, and 3 < 6
                            // passes. Only the last entry's limits decide which scales grow.
                            if (i == ads.size - 1) {
                                if (cacheHour >= hour) hourScale++
                                if (cacheDay >= day) dayScale++
                                if (cacheMax >= max) maxScale++
                            }
                        }
                    }
                }
            }
        } else {
            eventListener?.onAdFallback()
        }
    }
    
    /**
     * 分发广告到指定平台
     */
    fun dispatchAd(isSplash: Boolean, adSource: String?, adId: String?, jinBi: Int, cashBack: Int) {
        // The source code is reported to adIdListener before routing, even when it matches no
        // network.
        adIdListener?.mView(adSource)
        // "1" to "4" select CSJ, GDT, Sigmob and RS. Any other or null source shows nothing and
        // fires no event callback. For a known source, a null adId throws at the !! check.
        when (adSource) {
            "1" -> showCsjAd(isSplash, adId!!, jinBi, cashBack)
            "2" -> showGdtAd(isSplash, adId!!, jinBi, cashBack)
            "3" -> showSigmobAd(isSplash, adId!!, jinBi, cashBack)
            "4" -> showRsAd(isSplash, adId!!, jinBi, cashBack)
            else -> {}
        }
    }
    
    // ==================== 各平台广告展示 ====================
    
    /**
     * 显示穿山甲激励视频广告
     */
    private fun showCsjAd(isNoAd: Boolean, adId: String, jinBi: Int, cashBack: Int) {
        // isNoAd is the isSplash value from dispatchAd: false for a regular entry and true for the
        // final ad.
        CsjAdLoader.playRewardVideoAd(
            activity,
            adId,
            object : CsjAdLoader.CsjAdListener {
                override fun onRewardVerified() {
                    eventListener?.onAdShown()
                }
                
                override fun onAdVideoBarClick() {}
                
                override fun onAdClosed() {
                    eventListener?.onAdClosed()
                }
                
                override fun onAdShow() {
                    // Only a shown ad is recorded with AdFrequencyLimiter, under the tag "csj";
                    // errors record nothing.
                    AdFrequencyLimiter.recordRewardShow("csj")
                    eventListener?.onAdFinished()
                }
                
                override fun onSkippedVideo() {}
                
                override fun onVideoComplete() {}
                
                // A regular ad that fails is replaced by the final ad of style "20". That retry
                // passes isSplash true, so a second failure ends in onAdFallback instead of
                // another retry.
                override fun onVideoError() {
                    if (!isNoAd) {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        // The config is read again from SPUtils because this callback cannot reach
                        // the values found in showVideoDialog. If the key is now empty or holds no
                        // style "20", no listener callback fires on this path.
                        val fromJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                        if (!fromJson.isNullOrEmpty()) {
                            val bean = JsonUtils.fromJson(fromJson, AdConfig2Data.BusData::class.java)
                            bean.styles?.let {
                                for (i in it.indices) {
                                    if (it[i].style_id == "20") {
                                        // There is no break, so each style with id "20" triggers
                                        // its own dispatch.
                                        dispatchAd(
                                            isSplash = true,
                                            adSource = it[i].final_ad_id,
                                            adId = it[i].final_ad_code,
                                            jinBi = jinBi,
                                            cashBack = cashBack
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        eventListener?.onAdFallback()
                    }
                }
            }
        )
    }
    
    /**
     * 显示广点通激励视频广告
     */
    private fun showGdtAd(isNoAd: Boolean, adId: String, jinBi: Int, cashBack: Int) {
        // The error path matches the CSJ loader: a regular ad that fails is retried once with the
        // final ad, and a final ad that fails fires onAdFallback.
        GdtAdLoader.requestReward(
            activity,
            adId,
            object : GdtAdLoader.GdtAdListener {
                override fun onShow() {
                    // The show is recorded under the tag "gdt" before the listener is notified.
                    AdFrequencyLimiter.recordRewardShow("gdt")
                    eventListener?.onAdError()
                }
                
                override fun onComplete() {}
                
                override fun onClose() {
                    eventListener?.onAdRewarded()
                }
                
                override fun onError(error: AdError) {
                    if (!isNoAd) {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        val fromJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                        if (!fromJson.isNullOrEmpty()) {
                            val bean = JsonUtils.fromJson(fromJson, AdConfig2Data.BusData::class.java)
                            bean.styles?.let {
                                for (i in it.indices) {
                                    if (it[i].style_id == "20") {
                                        dispatchAd(
                                            isSplash = true,
                                            adSource = it[i].final_ad_id,
                                            adId = it[i].final_ad_code,
                                            jinBi = jinBi,
                                            cashBack = cashBack
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        eventListener?.onAdFallback()
                    }
                }
                
                override fun onRewarded() {
                    eventListener?.onAdShown()
                }
            }
        )
    }
    
    /**
     * 显示Sigmob激励视频广告
     */
    private fun showSigmobAd(isNoAd: Boolean, adId: String, jinBi: Int, cashBack: Int) {
        // Shows are recorded under "sigmob" when playback starts. Errors follow the same rule of
        // one retry, then fallback.
        SigmobAdLoader.showRewardVideo(
            activity,
            adId,
            object : SigmobAdLoader.SigmobAdListener {
                override fun onPlayStart() {
                    AdFrequencyLimiter.recordRewardShow("sigmob")
                    eventListener?.onSigmobRewardVerify()
                }
                
                override fun onPlayEnd() {}
                
                override fun onError() {
                    if (!isNoAd) {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        val fromJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                        if (!fromJson.isNullOrEmpty()) {
                            val bean = JsonUtils.fromJson(fromJson, AdConfig2Data.BusData::class.java)
                            bean.styles?.let {
                                for (i in it.indices) {
                                    if (it[i].style_id == "20") {
                                        dispatchAd(
                                            isSplash = true,
                                            adSource = it[i].final_ad_id,
                                            adId = it[i].final_ad_code,
                                            jinBi = jinBi,
                                            cashBack = cashBack
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        eventListener?.onAdFallback()
                    }
                }
                
                override fun onClosed() {
                    eventListener?.onSigmobAdClosed()
                }
                
                override fun onRewarded() {
                    eventListener?.onAdShown()
                }
            }
        )
    }
    
    /**
     * 显示融合视频广告
     */
    private fun showRsAd(isNoAd: Boolean, adId: String, jinBi: Int, cashBack: Int) {
        // Shows are recorded under "rs" when playback starts. A failure follows the same rule of
        // one retry, then fallback.
        VideoAdHelper.show(
            activity,
            adId,
            object : VideoAdHelper.VideoAdListener {
                override fun onVideoFinish() {}
                
                override fun onVideoPlayStart() {
                    AdFrequencyLimiter.recordRewardShow("rs")
                    eventListener?.onRsAdFinished()
                }
                
                override fun onVideoFailed() {
                    if (!isNoAd) {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        val fromJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                        if (!fromJson.isNullOrEmpty()) {
                            val bean = JsonUtils.fromJson(fromJson, AdConfig2Data.BusData::class.java)
                            bean.styles?.let {
                                for (i in it.indices) {
                                    if (it[i].style_id == "20") {
                                        dispatchAd(
                                            isSplash = true,
                                            adSource = it[i].final_ad_id,
                                            adId = it[i].final_ad_code,
                                            jinBi = jinBi,
                                            cashBack = cashBack
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        eventListener?.onAdFallback()
                    }
                }
                
                override fun onVideoClosed() {
                    eventListener?.onRsAdClosed()
                }
                
                override fun onRewardVerify() {
                    eventListener?.onAdShown()
                }
            }
        )
    }
    
    // ==================== 内部类 ====================
    
    /**
     * 视频广告分发器事件监听器接口2
     */
    interface AdEventListener {
        /**
         * Each network calls this on its reward callback.
         */
        fun onAdShown()              // 广告展示成功（回调1）
        fun onAdClosed()             // 广告关闭
        fun onAdFinished()           // 广告播放完成
        fun onAdRewarded()           // 广点通关闭回调
        fun onAdError()
        fun onSigmobAdClosed()       // Sigmob广告关闭
        fun onSigmobRewardVerify()   // Sigmob广告激励验证
        fun onRsAdClosed()           // RS广告关闭
        fun onRsAdFinished()         // RS广告播放完成
        /**
         * Fired when the stored config is empty, when no style "20" ad list exists, and when a
         * final ad fails to play.
         */
        fun onAdFallback()           // 广告降级
    }
    
    // ==================== 广告ID回调接口 ====================
    
    interface OnAdIdListener {
        /**
         * Receives the source code passed to dispatchAd, which is null when the style's
         * final_ad_id is missing.
         */
        fun mView(itemView: String?)
    }
}
