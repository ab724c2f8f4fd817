/*
 * Picks one banner ad source from the stored config of the style whose style_id is "19" and shows
 * it in bannerContainer. loadAd walks that style's ad list, checking each entry's status and its
 * hour, day and total show limits against AdFrequencyLimiter counters, then passes the chosen
 * entry to dispatchAd, which routes to a platform loader. If nothing passes within ten rounds, or
 * a platform load fails, the style's final ad is dispatched with isFinal true, so a second failure
 * only hides the container. Set listeners before loadAd; destroy releases whichever ad objects are
 * held.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ads.BannerAdManager
import com.zaltavia.module_ad.express.ExpressAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * 横幅广告管理类2
 * 负责处理横幅广告的加载、失败尝试和资源释放
 */
class MineBannerAdManager(
    val activity: Activity,
    val bannerContainer: FrameLayout
) {
    /**
     * Held so the next load, and destroy, can release the previous banner.
     */
    var unifiedBanner: UnifiedBannerView? = null
    var nativeExpressAd: TTNativeExpressAd? = null
    private var listener: BannerListener? = null
    private var stateCallback: BannerCallback? = null // 用于状态回调
    /**
     * loadAd sets this back to true on every call; it is cleared once an ad has been dispatched,
     * which ends the retry loop.
     */
    private var continueLoading = true // 默认设置为true，如果需要停止则设置为false
    /**
     * These multipliers live as long as the instance, so limits loosened in one loadAd call stay
     * loosened for later calls.
     */
    private var hourMultiplier = 1
    private var dayMultiplier = 1
    private var maxMultiplier = 1

    /**
     * 广告加载状态回调接口
     */
    interface BannerCallback {
        fun onAdReceived() // 收到广告
        fun onAdLoaded() // 广告加载成功
        fun onAdFailed() // 广告加载失败
    }

    /**
     * 监听器接口
     */
    interface BannerListener {
        fun onAdSelected(adType: String?)
    }

    /**
     * 设置广告平台选择监听器
     */
    fun setBannerListener(listener: BannerListener) {
        this.listener = listener
    }

    /**
     * 设置广告加载状态回调
     */
    fun setBannerCallback(callback: BannerCallback) {
        stateCallback = callback
    }

    /**
     * 加载横幅广告
     */
    fun loadAd() {
        // An empty or missing config means no ad is requested and no callback fires.
        val bannerData = SPUtils.getInstance().get<String>("ad_banner_mine_new", "")
        if (bannerData.isNullOrEmpty()) return
        val bus = JsonUtils.fromJson(bannerData, AdConfig2Data.BusData::class.java)
        val styleList = bus.styles
        var targetStyle: AdConfig2Data.Style? = null
        var adList: ArrayList<AdConfig2Data.Ads>? = null
        // If several styles have id "19", the last one wins, because the loop keeps overwriting
        // both values.
        styleList?.let {
            for (i in 0 until it.size) {
                if (it[i].style_id == "19") {
                    targetStyle = it[i]
                    adList = it[i].ads!!
                }
            }
        }
        // 记录循环次数，用于防止无限循环
        var loopCount = 0

        // Only the last style with id "19" is used; without one nothing is loaded.
        if (adList == null) return
        continueLoading = true
        while (continueLoading) {
            // 超过10次仍未选出广告，直接执行兜底逻辑
            if (++loopCount > 10) {
                AdFrequencyLimiter.resetExpiredBannerCounters()
                dispatchAd(true, targetStyle?.final_ad_id, targetStyle?.final_ad_code)
                return
            }

            // 遍历广告列表尝试加载
            adList!!.let {
                // Entries are tried in list order, so an earlier entry that passes every check
                // always wins over later ones.
                for (i in 0 until it.size) {
                    val adStatus = it[i].status
                    // Status "0" dispatches this entry at once, with no limit or interval checks.
                    if ("0" == adStatus) {
                        AdFrequencyLimiter.resetExpiredBannerCounters()
                        continueLoading = false
                        dispatchAd(false, it[i].ad_id, it[i].code)
                        return
                    } else {
                        AdFrequencyLimiter.resetExpiredBannerCounters()
                        // Loads this entry's counters into the mineBanner* fields that are read
                        // just below.
                        AdFrequencyLimiter.loadBannerCounts(it, i)
                    }
                    // Each limit is scaled by its multiplier; for example max 5 with maxMultiplier
                    // 3 allows 15 total shows. A null limit becomes 0, which stays 0 under any
                    // multiplier, so growing the multiplier never lets that entry through.
                    val maxCount = (it[i].max ?: 0) * maxMultiplier
                    val dayCount = (it[i].day ?: 0) * dayMultiplier
                    val hourCount = (it[i].hour ?: 0) * hourMultiplier
                    val interval = (it[i].interval ?: 0)
                    val hourShown = AdFrequencyLimiter.mineBannerHourCount
                    val dayShown = AdFrequencyLimiter.mineBannerDayCount
                    val totalShown = AdFrequencyLimiter.mineBannerSumCount
                    val lastShowTime = AdFrequencyLimiter.lastCheckTime
                    // All three counts must be below their limits. An entry that fails here is
                    // skipped, and the loop moves on to the next entry.
                    if (hourShown < hourCount && dayShown < dayCount && totalShown < maxCount) {
                        // 检查广告间隔是否允许展示
                        if (System.currentTimeMillis() - lastShowTime > (interval * 1000)) {
                            continueLoading = false
                            dispatchAd(false, it[i].ad_id, it[i].code)
                            return
                        } else if (i == it.size - 1) {
                            // 如果不允许展示且是最后一个广告，使用兜底广告
                            continueLoading = false
                            AdFrequencyLimiter.resetExpiredBannerCounters()
                            dispatchAd(true, targetStyle?.final_ad_id, targetStyle?.final_ad_code)
                        }
                    } else if (i == it.size - 1) {
                        // 如果超过频率限制且是最后一个广告，增加倍数
                        if (hourShown >= hourCount) {
                            // The multipliers only grow when the last entry is over its limits,
                            // and each one is compared with that entry's counts. Limits then
                            // loosen for the next pass of the while loop.
                            hourMultiplier++
                        }
                        if (dayShown >= dayCount) {
                            dayMultiplier++
                        }
                        if (totalShown >= maxCount) {
                            maxMultiplier++
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据广告平台类型分发广告请求
     */
    fun dispatchAd(isFinal: Boolean, adType: String?, adId: String?) {
        // The listener is told the selected value before any load starts, even for values that
        // match no branch below.
        listener?.onAdSelected(adType)
        // Callers pass the entry's ad_id here as adType and its code as adId, so the ad_id value
        // picks the branch.
        when (adType) {
            "1" -> loadCsjBanner(isFinal, adId)
            "2" -> loadGdtBanner(isFinal, adId)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * 加载穿山甲横幅广告
     */
    private fun loadCsjBanner(isFinal: Boolean, adId: String?) {
        // The banner spans the screen width minus 30dp. For example, a 1080px screen at density 3
        // gives 990px, and its height is 990*388/690 = 556px after integer division.
        val screenWidth = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val layoutParams = bannerContainer.layoutParams
        layoutParams.width = screenWidth
        val height = screenWidth * 388 / 690 // 计算高度 (按6.9:3.88的比例)
        layoutParams.height = height
        bannerContainer.layoutParams = layoutParams
        // adId must be non-null here, or the !! throws before any request is made.
        ExpressAdLoader.loadBannerAd(activity, adId!!,
            DensityUtils.px2dp(screenWidth.toFloat()), DensityUtils.px2dp(height.toFloat()),
            object : ExpressAdLoader.ExpressAdLoadCallback {
                override fun onSuccess(ad: TTNativeExpressAd?) {
                    // 销毁之前的广告
                    nativeExpressAd?.destroy()
                    if (ad != null) {
                        // The old ad is destroyed before the new one is stored, so only one CSJ ad
                        // is held at a time.
                        nativeExpressAd = ad
                        stateCallback?.onAdReceived()
                        AdFrequencyLimiter.recordBannerShow("csj")
                        bannerContainer.visibility = View.VISIBLE
                        ExpressAdLoader.showAd(activity, ad, bannerContainer)
                        ad.render()
                    }
                }

                // A failed primary source re-reads the config and dispatches the final ad, once
                // for each style with id "19". Because isFinal is true on that call, a further
                // failure ends the chain.
                override fun onFailed() {
                    if (isFinal) {
                        // 已经是最后一个广告源，隐藏容器
                        bannerContainer.visibility = View.GONE
                    } else {
                        // 尝试加载兜底广告源
                        AdFrequencyLimiter.resetExpiredBannerCounters()
                        val bannerData = SPUtils.getInstance().get<String>("ad_banner_mine_new", "")
                        if (bannerData.isNullOrEmpty()) return
                        val bus = JsonUtils.fromJson(bannerData, AdConfig2Data.BusData::class.java)
                        val styleList = bus.styles
                        styleList?.let {
                            for (i in 0 until it.size) {
                                if (it[i].style_id == "19") {
                                    dispatchAd(true, it[i].final_ad_id, it[i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * 加载广点通横幅广告
     */
    private fun loadGdtBanner(isFinal: Boolean, adId: String?) {
        val screenWidth = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val layoutParams = bannerContainer.layoutParams
        layoutParams.width = screenWidth
        bannerContainer.layoutParams = layoutParams
        // Releases the previous GDT banner before a new view is created for the same container.
        unifiedBanner?.destroy()
        unifiedBanner = BannerAdManager.loadBanner(activity, adId!!, bannerContainer)
        // The callback is stored on BannerAdManager.listener, which this class shares with any
        // other users, so the most recent loadGdtBanner call receives the results. It is set
        // before loadAD so it is in place when the results arrive.
        BannerAdManager.listener = (object : BannerAdManager.BannerAdCallback {
            override fun onReceive() {
                stateCallback?.onAdLoaded()
                bannerContainer.visibility = View.VISIBLE
                AdFrequencyLimiter.recordBannerShow("gdt")
            }
            override fun onNoAd(adError: AdError?) {
                if (isFinal) {
                    // 已经是最后一个广告源，隐藏容器
                    bannerContainer.visibility = View.GONE
                } else {
                    // 尝试加载兜底广告源
                    AdFrequencyLimiter.resetExpiredBannerCounters()
                    val bannerData = SPUtils.getInstance().get<String>("ad_banner_mine_new", "")
                    if (bannerData.isNullOrEmpty()) return
                    val bus = JsonUtils.fromJson(bannerData, AdConfig2Data.BusData::class.java)
                    val styleList = bus.styles
                    styleList?.let {
                        for (i in 0 until it.size) {
                            if (it[i].style_id == "19") {
                                dispatchAd(true, it[i].final_ad_id, it[i].final_ad_code)
                            }
                        }
                    }
                }
            }
        })
        // The request is only sent after the view and the callback both exist.
        unifiedBanner?.loadAD()
    }


    /**
     * 销毁广告资源
     */
    fun destroy() {
        // Either object may be null if that platform was never loaded; the safe calls skip it.
        unifiedBanner?.destroy()
        nativeExpressAd?.destroy()
    }
}
