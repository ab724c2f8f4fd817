/*
 * Picks and shows a full-screen video ad from the JSON config stored under
 * "short_video_full_screen". loadFullScreenAd finds the style with id "24" and checks its ad
 * entries against hour, day and total show counts and a minimum gap. It hands the chosen entry to
 * loadByType. When the last entry is over its limits, the multipliers grow and the walk repeats,
 * up to ten passes, before the style's final ad is used. A load error on a non-final ad falls back
 * to the final ad, and a successful load records a show and displays the ad.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.zaltavia.module_ad.express.FullScreenVideoAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * 全屏广告管理器 - 负责全屏视频广告的加载和管理
 */
class FullScreenAdManager(val activity: Activity) {

    /**
     * Gates the selection loop. loadFullScreenAd clears it whenever it picks an entry, so later
     * calls read the config but load nothing until setRunningState(true) is called.
     */
    private var runningState = true // 运行状态标识
    /**
     * These factors multiply each entry's hour, day and total limits. Each starts at 1, only ever
     * grows, and is never reset here, so limits raised in one call stay raised for this manager's
     * life.
     */
    private var hourMultiplier = 1
    private var dayMultiplier = 1
    private var pageMultiplier = 1 // 总次数上限系数

    // 广告源类型常量
    val ADVERTISER_TYPE = "gdt"

    private var statusListener: FullScreenStatusListener? = null
    private var loadListener: FullScreenLoadListener? = null

    /**
     * 设置运行状态
     */
    fun setRunningState(running: Boolean) {
        runningState = running
    }

    /**
     * 获取运行状态
     */
    fun getRunningState(): Boolean {
        return runningState
    }

    fun setStatusListener(listener: FullScreenStatusListener) {
        statusListener = listener
    }

    fun setLoadListener(listener: FullScreenLoadListener) {
        loadListener = listener
    }

    /**
     * 加载全屏广告（根据频率控制逻辑）
     */
    fun loadFullScreenAd() {
        val json = SPUtils.getInstance().get("short_video_full_screen", "")
        // Without stored config no ad is requested and no listener is called.
        if (json.isNullOrEmpty()) return

        val configData = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
        val styles = configData.styles

        var targetStyle: AdConfig2Data.Style? = null
        var adsList: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            // If several styles have id "24", the last one wins because the loop does not stop at
            // a match.
            for (i in styles.indices) {
                if (styles[i].style_id == "24") {
                    targetStyle = styles[i]
                    adsList = styles[i].ads!!
                }
            }
        }

        // With no style "24" nothing is requested.
        if (adsList == null) return

        var iterationCount = 0
        while (runningState) {
            // After ten passes with no usable entry, the style's final ad is loaded with isFinal
            // true. A missing final id or code is passed as an empty string.
            if (++iterationCount > 10) {
                AdFrequencyLimiter.resetFullScreenCounters()
                val finalAdId = targetStyle?.final_ad_id ?: ""
                val finalAdCode = targetStyle?.final_ad_code ?: ""
                loadByType(true, finalAdId, finalAdCode)
                return
            }
            for (i in adsList!!.indices) {
                // An entry with status "0" loads at once, ahead of any frequency check, and ends
                // the call.
                if (adsList[i].status == "0") {
                    AdFrequencyLimiter.resetFullScreenCounters()
                    runningState = false
                    loadByType(false, adsList[i].ad_id, adsList[i].code)
                    return
                } else {
                    // 处理活动广告
                    AdFrequencyLimiter.resetFullScreenCounters()
                    // Counters are reset and then loaded for entry i, so the getters below read
                    // that entry's numbers.
                    AdFrequencyLimiter.loadShowCounts(adsList, i)

                    // A null limit becomes 0, and no count of zero or more is below 0, so such an
                    // entry cannot pass the frequency check.
                    val maxLimit = (adsList[i].max ?: 0) * pageMultiplier
                    val dayLimit = (adsList[i].day ?: 0) * dayMultiplier
                    val hourLimit = (adsList[i].hour ?: 0) * hourMultiplier
                    val timeInterval = adsList[i].interval ?: 0

                    val hourViewCount = AdFrequencyLimiter.getFullScreenHourShowCount()
                    val dayViewCount = AdFrequencyLimiter.getFullScreenDayShowCount()
                    val pageViewCount = AdFrequencyLimiter.getFullScreenTotalShowCount()
                    val lastViewTime = AdFrequencyLimiter.getFullScreenLastShowTime()

                    // Example: hour 3, day 10 and max 20 with multipliers of 1 accept counts of 1,
                    // 4 and 7. A day count of 10 would block the entry.
                    if (hourViewCount < hourLimit && dayViewCount < dayLimit && pageViewCount < maxLimit) {
                        val timeDiff = System.currentTimeMillis() - lastViewTime
                        // interval is taken as seconds: 30 means more than 30000 ms must have
                        // passed since the last show, and exactly 30000 fails.
                        if (timeDiff > timeInterval * 1000) {
                            runningState = false
                            loadByType(false, adsList[i].ad_id, adsList[i].code)
                            return
                        } else {
                            // 时间间隔不满足，检查是否为最后一个广告
                            if (i == adsList.size - 1) {
                                // Only the last entry falls back to the final ad on a too-short
                                // gap, while earlier entries let the for loop try the next one.
                                // Clearing runningState ends the while loop after this pass.
                                runningState = false
                                AdFrequencyLimiter.resetFullScreenCounters()
                                val finalAdId = targetStyle?.final_ad_id ?: ""
                                val finalAdCode = targetStyle?.final_ad_code ?: ""
                                loadByType(true, finalAdId, finalAdCode)
                            }
                        }
                    } else {
                        // 频率限制不满足，检查是否为最后一个广告
                        if (i == adsList.size - 1) {
                            // Only the last entry's counts decide which multipliers grow. For
                            // example, hour 2 with 2 hourly shows blocks the entry, hourMultiplier
                            // becomes 2, and the next pass allows 4 for every entry.
                            if (hourViewCount >= hourLimit) {
                                hourMultiplier += 1
                            }
                            if (dayViewCount >= dayLimit) {
                                dayMultiplier += 1
                            }
                            if (pageViewCount >= maxLimit) {
                                pageMultiplier += 1
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据广告类型加载对应的全屏广告
     */
    fun loadByType(isFinal: Boolean, type: String?, adId: String?) {
        // The status listener hears every request, including final ones and types with no branch.
        statusListener?.onAdRequest(type)

        // type receives the entry's ad_id and adId its code, as the callers pass them. "1" loads
        // the CSJ video, "2" calls loadVideoFallback, "3" and "4" only show a toast, and other
        // values do nothing. adId must be non-null for "1" and "2".
        when (type) {
            "1" -> loadCsjFullScreen(isFinal, adId!!)
            "2" -> loadVideoFallback(isFinal, adId!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * 加载穿山甲全屏视频广告
     */
    private fun loadCsjFullScreen(isFinal: Boolean, adId: String) {
        val fullScreenLoader = FullScreenVideoAdLoader()
        fullScreenLoader.loadFullScreenVideoAd(
            activity,
            adId,
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    // A failed final ad stops here. A failed regular ad rereads the config and
                    // loads the final ad of every style with id "24", marked final so a second
                    // failure ends the chain.
                    if (!isFinal) {
                        // 错误时，检查是否需要兜底
                        AdFrequencyLimiter.resetFullScreenCounters()
                        val adConfigJson = SPUtils.getInstance().get("short_video_full_screen", "")
                        if (!adConfigJson.isNullOrEmpty()) {
                            val adConfig = JsonUtils.fromJson(adConfigJson, AdConfig2Data.BusData::class.java)
                            val adStyles = adConfig.styles
                            if (adStyles != null) {
                                for (j in adStyles.indices) {
                                    if (adStyles[j].style_id == "24") {

                                        loadByType(
                                            true,
                                            adStyles[j].final_ad_id,
                                            adStyles[j].final_ad_code
                                        )

                                    }
                                }
                            }
                        }
                    }

                }

                override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd?) {
                    if (ad != null) {
                        // The show is recorded as soon as the ad loads, before it is displayed. A
                        // null ad is ignored and no listener hears about it.
                        AdFrequencyLimiter.recordShortVideoFullScreenShow("csj")
                        loadListener?.onCsjLoaded()
                        ad.showFullScreenVideoAd(activity)
                    }
                }

                override fun onFullScreenVideoCached() {
                    // 广告缓存完成
                }
            }
        )
    }

    /**
     * 类型2的全屏广告，当前为空实现
     */
    private fun loadVideoFallback(isFinal: Boolean, adId: String) {
    }

    /**
     * 全屏广告状态监听器
     */
    interface FullScreenStatusListener {
        fun onAdRequest(adType: String?)
    }

    /**
     * 全屏广告加载监听器
     */
    interface FullScreenLoadListener {
        fun onCsjLoaded()
        fun onGdtLoaded()
        fun onAdFailed()
    }
}
