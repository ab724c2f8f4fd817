/*
 * Picks one banner ad from a config stored in SPUtils and shows it inside the given FrameLayout.
 * loadConfigAds walks the ads of style "18", checks each against hour, day, total and
 * click-interval counts from AdFrequencyLimiter, and passes the chosen ad_id and code to
 * dispatchAd. dispatchAd sends "1" to the CSJ loader and "2" to the GDT loader. If a primary load
 * fails, the loader falls back to the final ad of style "18" with isElse/isCsj set to true, and if
 * that fallback fails too, the container is hidden. The enabled flag and the three counter
 * multipliers keep their values across calls on one instance.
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

class BannerAdController(
    val activity: Activity,
    val fl_banner: FrameLayout
) {

    /**
     * Each banner is kept so that destroy() and the next load of the same kind can release it.
     */
    var gdtBanner: UnifiedBannerView? = null
    var csjBanner: TTNativeExpressAd? = null
    private var adIdListener: AdIdListener? = null
    private var loadListener: BannerLoadListener? = null
    /**
     * Gates the selection loop in loadConfigAds. Once an ad is chosen it is set to false, so later
     * calls do nothing unless a caller sets it back to true.
     */
    var enabled = true
    /**
     * Multiplier on each ad's hour limit. It starts at 1 and grows by one for each round in which
     * the last ad was at or over that limit.
     */
    private var hourCounter = 1
    private var dayCounter = 1
    private var totalCounter = 1

    /**
     * Releases whichever banners were last stored; the fields keep their references.
     */
    fun destroy() {
        gdtBanner?.destroy()
        csjBanner?.destroy()
    }

    fun setOnAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    fun setOnBannerLoadListener(listener: BannerLoadListener) {
        loadListener = listener
    }

    fun loadConfigAds() {
        // A missing entry yields "", which skips everything below, so no ad is shown.
        val adString = SPUtils.getInstance().get("ad_banner_detail_comment_new", "")
        if (!adString.isNullOrEmpty()) {
            val parsedData = JsonUtils.fromJson(adString, AdConfig2Data.BusData::class.java)
            var styles: AdConfig2Data.Style? = null
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            parsedData.styles?.let { styleList ->
                for (i in styleList.indices) {
                    // If several styles have id "18", the last one wins. The !! throws when the
                    // matched style has no ads list.
                    if (styleList[i].style_id == "18") {
                        styles = styleList[i]
                        ads = styleList[i].ads!!
                    }
                }
            }
            // Walk the configured ads until one is within its limits; after 10 rounds use the style's final ad
            var iterationCount = 0
            while (enabled) {
                iterationCount++
                if (iterationCount > 10) {
                    AdFrequencyLimiter.resetExpiredBannerCounters2()
                    dispatchAd(true, styles?.final_ad_id ?: "", styles?.final_ad_code ?: "")
                    return
                }
                for (j in ads.orEmpty().indices) {
                    val pvMax = ads!![j].max ?: 0
                    val pvDay = ads!![j].day ?: 0
                    val pvHour = ads!![j].hour ?: 0
                    val clickInterval = ads!![j].interval ?: 0
                    if (ads!![j].status != "0") {
                        AdFrequencyLimiter.resetExpiredBannerCounters2()
                        // This runs before the AdFrequencyLimiter count fields are read below, and
                        // those values drive the comparison for ad j.
                        AdFrequencyLimiter.loadBannerCounters(ads!!, j)
                        // Limits are scaled by the multipliers. For example, hour=5 with
                        // hourCounter=2 gives hourThreshold=10. A limit of 0 gives a threshold of
                        // 0, which fails the < check unless the count is negative.
                        val maxThreshold = pvMax * totalCounter
                        val dayThreshold = pvDay * dayCounter
                        val hourThreshold = pvHour * hourCounter
                        val interval = clickInterval
                        val hourCount = AdFrequencyLimiter.commentBannerHourCount
                        val dayCount = AdFrequencyLimiter.dayLimit
                        val totalCount = AdFrequencyLimiter.commentBannerSumCount
                        val lastClickTime = AdFrequencyLimiter.commentBannerIntervalStartTime

                        if (hourCount < hourThreshold && dayCount < dayThreshold && totalCount < maxThreshold) {
                            // interval is in seconds. With interval 30, more than 30000 ms must
                            // have passed since lastClickTime.
                            if (System.currentTimeMillis() - lastClickTime > interval * 1000) {
                                enabled = false
                                dispatchAd(false, ads!![j].ad_id, ads!![j].code)
                                return
                            } else if (j == ads!!.size - 1) {
                                enabled = false
                                AdFrequencyLimiter.resetExpiredBannerCounters2()
                                dispatchAd(true, styles?.final_ad_id, styles?.final_ad_code)
                            }
                        } else if (j == ads!!.size - 1) {
                            // All ads are over their limits: widen the limits that were hit for the next round
                            if (hourCount >= hourThreshold) hourCounter++
                            if (dayCount >= dayThreshold) dayCounter++
                            if (totalCount >= maxThreshold) totalCounter++
                        }
                    } else {
                        // A status of "0" dispatches this ad at once, with no limit or interval
                        // check, and later entries are never considered.
                        AdFrequencyLimiter.resetExpiredBannerCounters2()
                        enabled = false
                        dispatchAd(false, ads!![j].ad_id, ads!![j].code)
                        return
                    }
                }
            }
        }
    }

    /**
     * The second argument receives an ad_id and the third a code. Values other than "1" to "4"
     * only reach the listener.
     */
    fun dispatchAd(isElse: Boolean, showAdCode: String?, showadcodeID: String?) {
        adIdListener?.onAdIdSelected(showAdCode)
        when (showAdCode) {
            "1" -> loadCsjBanner(isElse, showadcodeID!!)
            "2" -> loadGdtBanner(isElse, showadcodeID)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun loadCsjBanner(isElse: Boolean, adCode: String) {
        // The banner spans the screen width minus 30dp, at an aspect of 690:388 with integer
        // division. For example, 1080px − 90px = 990px wide, and 990*388/690 = 556px high.
        val screenWidth = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val bannerLayoutParams = fl_banner.layoutParams
        bannerLayoutParams.width = screenWidth
        val height = screenWidth * 388 / 690
        bannerLayoutParams.height = height
        fl_banner.layoutParams = bannerLayoutParams

        ExpressAdLoader.loadBannerAd(activity, adCode, DensityUtils.px2dp(screenWidth).toFloat() , DensityUtils.px2dp(height).toFloat(), object : ExpressAdLoader.ExpressAdLoadCallback {
            override fun onSuccess(ad: TTNativeExpressAd?) {
                // The previous CSJ banner is destroyed even when the new ad is null.
                csjBanner?.destroy()
                if (ad != null) {
                    csjBanner = ad
                    loadListener?.onCsjBannerLoaded(csjBanner)
                    AdFrequencyLimiter.countBannerClick("csj")
                    fl_banner.visibility = View.VISIBLE
                    ExpressAdLoader.showAd(activity, ad, fl_banner)
                    ad.render()
                }
            }

            override fun onFailed() {
                // isElse is true when this load was already the fallback, so a second failure
                // hides the banner instead of retrying.
                if (isElse) {
                    fl_banner.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetExpiredBannerCounters2()
                    // The fallback reads "ad_banner_detail_new", not the key loadConfigAds uses.
                    // It dispatches the final ad with isElse true for every style "18" it finds.
                    val adString = SPUtils.getInstance().get("ad_banner_detail_new", "")
                    if (!adString.isNullOrEmpty()) {
                        val parsedData = JsonUtils.fromJson(adString, AdConfig2Data.BusData::class.java)
                        parsedData.styles?.let { styleList ->
                            for (i in styleList.indices) {
                                if (styleList[i].style_id == "18") {
                                    dispatchAd(true, styleList[i].final_ad_id, styleList[i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun loadGdtBanner(isCsj: Boolean, adCode: String?) {
        val screenWidth = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        val bannerLayoutParams = fl_banner.layoutParams
        bannerLayoutParams.width = screenWidth
        bannerLayoutParams.height = screenWidth * 388 / 690
        fl_banner.layoutParams = bannerLayoutParams

        // The old GDT banner is released before being replaced.
        gdtBanner?.destroy()
        gdtBanner = BannerAdManager.loadBanner(activity, adCode!!, fl_banner)
        // The callback is set on BannerAdManager itself, replacing any earlier one. It is set
        // before loadAD() so that the callbacks for this load reach it.
        BannerAdManager.listener = (object : BannerAdManager.BannerAdCallback {
            override fun onReceive() {
                loadListener?.onGdtBannerLoaded()
                fl_banner.visibility = View.VISIBLE
                AdFrequencyLimiter.countBannerClick("gdt")
            }

            override fun onNoAd(adError: AdError?) {
                // isCsj plays the same role as isElse in loadCsjBanner: true means this was the
                // fallback load.
                if (isCsj) {
                    fl_banner.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetExpiredBannerCounters2()
                    val adString = SPUtils.getInstance().get("ad_banner_detail_new", "")
                    if (!adString.isNullOrEmpty()) {
                        val parsedData = JsonUtils.fromJson(adString, AdConfig2Data.BusData::class.java)
                        parsedData.styles?.let { styleList ->
                            for (i in styleList.indices) {
                                if (styleList[i].style_id == "18") {
                                    dispatchAd(true, styleList[i].final_ad_id, styleList[i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
        })
        gdtBanner?.loadAD()
    }

    /**
     * Receives the first argument passed to dispatchAd, before any load begins.
     */
    interface AdIdListener {
        fun onAdIdSelected(showAdCode: String?)
    }

    interface BannerLoadListener {
        fun onGdtBannerLoaded()
        fun onCsjBannerLoaded(csjBanner: TTNativeExpressAd?)
        fun onBannerFailed()
    }
}
