/*
 * Chooses an interaction ad for a container and loads it. loadAd reads a JSON ad config from
 * shared preferences, walks the ads of style "26", checks each one against hourly, daily and total
 * counts from AdFrequencyLimiter and a minimum interval, then passes the chosen id and code to
 * notifyResult. notifyResult tells the status listener and dispatches on the id; id "1" loads an
 * express ad, and its render callback places the ad's view into fl_container. A failed non-final
 * load falls back to the final ad of style "18". destroy releases the held ad objects.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.zaltavia.module_ad.express.InteractionExpressAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

class InteractionAdManager(val activity: Activity, val fl_container: ViewGroup) {
    /**
     * Holds the current express ad so it can be destroyed when a new one arrives or in destroy.
     */
    var expressAd: TTNativeExpressAd? = null
    var bannerView: UnifiedBannerView? = null

    private var statusListener: AdStatusListener? = null
    private var loadListener: AdLoadCallback? = null
    /**
     * Once a pick sets this to false, later loadAd calls skip the loop until a caller sets it true
     * again.
     */
    var autoLoop: Boolean = true
    /**
     * Multipliers on the configured limits; they grow in loadAd and persist across calls on the
     * same instance.
     */
    private var hourScale = 1
    private var dayScale = 1
    private var maxScale = 1

    fun setStatusListener(listener: AdStatusListener) {
        this.statusListener = listener
    }

    fun setLoadListener(callback: AdLoadCallback) {
        this.loadListener = callback
    }

    fun loadAd() {
        val configJson = SPUtils.getInstance().get("short_video_interaction", "")
        if (configJson.isNullOrEmpty()) return
        val configData = JsonUtils.fromJson(configJson, AdConfig2Data.BusData::class.java)
        val styles = configData.styles
        var targetStyle: AdConfig2Data.Style? = null
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (i in styles.indices) {
                // There is no break, so if several styles share id "26", the last one wins.
                if (styles[i].style_id == "26") {
                    targetStyle = styles[i]
                    ads = styles[i].ads!!
                }
            }
        }
        var attempt = 0
        // Each pass scans the whole ad list; a pass that ends with every limit reached raises the
        // matching scale, so the next pass retries with looser limits.
        while (autoLoop) {
            attempt++
            // After ten passes without a usable ad, fall back to the style's final ad
            if (attempt > 10) {
                AdFrequencyLimiter.resetInteractionCounters()
                notifyResult(true, targetStyle?.final_ad_id ?: "", targetStyle?.final_ad_code ?: "")
                return
            }
            val adList = ads ?: return
            for (i in adList.indices) {
                // Status "0" picks the ad at once, with no frequency checks.
                if (adList[i].status == "0") {
                    AdFrequencyLimiter.resetInteractionCounters()
                    autoLoop = false
                    notifyResult(false, adList[i].ad_id, adList[i].code)
                    return
                }
                AdFrequencyLimiter.resetInteractionCounters()
                AdFrequencyLimiter.loadCounters(adList, i)
                val hourCount = AdFrequencyLimiter.cachedHourCount
                val dayCount = AdFrequencyLimiter.cachedDayCount
                val maxCount = AdFrequencyLimiter.cachedSumCount
                val lastTime = AdFrequencyLimiter.cachedIntervalStartTime
                // A missing limit becomes 0, and scaling 0 keeps it 0, so such an ad can only be
                // picked through status "0" or the fallback.
                val max = adList[i].max ?: 0
                val maxLimit = max * maxScale
                val day = adList[i].day ?: 0
                val dayLimit = day * dayScale
                val hour = adList[i].hour ?: 0
                val hourLimit = hour * hourScale
                val interval = adList[i].interval ?: 0

                if (hourCount < hourLimit && dayCount < dayLimit && maxCount < maxLimit) {
                    // interval is in seconds; for example, interval 30 with the last show 20 s ago
                    // gives 20000 > 30000, which is false, so the ad is skipped.
                    if (System.currentTimeMillis() - lastTime > interval * 1000) {
                        autoLoop = false
                        notifyResult(false, adList[i].ad_id, adList[i].code)
                        return
                    } else if (i == adList.size - 1) {
                        autoLoop = false
                        AdFrequencyLimiter.resetInteractionCounters()
                        notifyResult(true, targetStyle?.final_ad_id ?: "", targetStyle?.final_ad_code ?: "")
                    }
                } else if (i == adList.size - 1) {
                    // For example, hour 3 with hourCount 3 gives hourScale 2, so the next pass
                    // allows 6.
                    if (hourCount >= hourLimit) hourScale++
                    if (dayCount >= dayLimit) dayScale++
                    if (maxCount >= maxLimit) maxScale++
                }
            }
        }
    }

    /**
     * The listener is told first, even when adId is null. Id "1" needs a non-null code.
     */
    fun notifyResult(isFinal: Boolean, adId: String?, code: String?) {
        statusListener?.onAdIdChanged(adId)
        adId?.let {
            when(it) {
                "1" -> loadExpressAd(isFinal, code!!)
                "2" -> skipAd(isFinal, code)
                "3" -> ToastUtil.showToast("加载快手banner")
                "4" -> ToastUtil.showToast("加载搜狗banner")
            }
        }
    }

    private fun loadExpressAd(isFinal: Boolean, code: String) {
        InteractionExpressAdLoader().loadInteractionExpressAd(activity, code, object : TTAdNative.NativeExpressAdListener {
            override fun onNativeExpressAdLoad(ads : MutableList<TTNativeExpressAd>?) {
                // The previous ad is released before it is replaced; only the first returned ad is
                // used.
                expressAd?.destroy()
                ads?.let {
                    expressAd = it[0]
                    AdFrequencyLimiter.recordInteraction("csj")
                    loadListener?.onLoaded()
                    bindExpressAd(activity, it[0], fl_container)
                    // The view is attached later, in ExpressRenderListener.onRenderSuccess.
                    it[0].render()
                }
            }

            override fun onError(code : Int, message : String?) {
                // A final ad that fails hides the container. A non-final one falls back with
                // isFinal true, so a second failure stops there.
                if (isFinal) {
                    loadListener?.onFailed()
                    fl_container.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetInteractionCounters()
                    val configJson = SPUtils.getInstance().get("short_video_interaction", "")
                    if (configJson.isNullOrEmpty()) return
                    val configData = JsonUtils.fromJson(configJson, AdConfig2Data.BusData::class.java)
                    val styles = configData.styles
                    if (styles != null) {
                        for (i in styles.indices) {
                            if (styles[i].style_id == "18") {
                                notifyResult(true, styles[i].final_ad_id, styles[i].final_ad_code)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun bindExpressAd(activity : Activity, ad : TTNativeExpressAd, container : ViewGroup) {
        ad.setExpressInteractionListener(ExpressRenderListener(container))
        setupDislike(activity, ad, container, false)
    }

    /**
     * Called here only with issplash false.
     */
    private fun setupDislike(activity : Activity, ad : TTNativeExpressAd, container : ViewGroup, issplash : Boolean) {
        if (issplash) return
        ad.setDislikeCallback(activity, DislikeListener(container))
    }

    private fun skipAd(isFinal: Boolean, code: String?) {
    }

    fun destroy() {
        expressAd?.destroy()
        bannerView?.destroy()
    }

    interface AdStatusListener {
        fun onAdIdChanged(adId: String?)
    }

    interface AdLoadCallback {
        fun onLoaded()
        fun onShown()
        fun onFailed()
    }

    class ExpressRenderListener(private val container : ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view : View?, type : Int) { }
        override fun onAdShow(view : View?, type : Int) { }
        override fun onRenderFail(view : View?, msg : String?, code : Int) { }
        override fun onRenderSuccess(view : View?, width : Float, height : Float) {
            container.removeAllViews()
            // A View that still has a parent cannot be added to another ViewGroup, so any previous
            // parent is cleared first.
            if (view?.parent != null) (view.parent as ViewGroup).removeAllViews()
            container.addView(view)
            container.visibility = View.VISIBLE
        }
    }

    /**
     * When the user picks a reason, hides both the container and its parent, which must be a
     * ViewGroup.
     */
    class DislikeListener(private val container : ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position : Int, value : String?) {
            container.removeAllViews()
            container.visibility = View.GONE
            (container.parent as ViewGroup).visibility = View.GONE
        }
        override fun onCancel() { }
        override fun onRefuse() { }
    }
}
