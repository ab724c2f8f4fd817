/*
 * Picks one banner ad for a search screen from a JSON config stored under "ad_banner_search_new",
 * then loads it into the given container through one of two ad paths. loadNextAd parses the
 * config, walks the candidate ads of the style with style_id "18" against frequency counters kept
 * by AdFrequencyLimiter, and hands the chosen ad_id and code to loadAdByType. The two loaders size
 * the container, load the ad, record a show on success, and on failure either report it (final ad)
 * or retry with the style's final_ad_id and final_ad_code. Listeners must be set before loadNextAd
 * so that selection and load outcomes reach the caller.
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
import com.zaltavia.module_ad.express.ExpressAdLoader.ExpressAdLoadCallback
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * Holds the last loaded ad of each kind so that a new load or destroyAds can release it.
 */
class SearchBannerAdLoader(
    val activity: Activity,
    val container: FrameLayout
) {

    private var loadListener: AdLoadListener? = null
    private var selectListener: AdSelectListener? = null

    /**
     * Replaced on each loadGdtBanner call after the old view is destroyed.
     */
    var bannerView: UnifiedBannerView? = null
    /**
     * Replaced only when a load succeeds with a non-null ad; the old ad is destroyed first.
     */
    var expressAd: TTNativeExpressAd? = null

    /**
     * Set false once an ad is chosen; each call sets it back to true before the loop.
     */
    private var running = true
    /**
     * These scale the hour, day and max limits read from the config; they keep their values across
     * calls to loadNextAd, and nothing in this class sets them back to 1.
     */
    private var hourMultiplier = 1
    private var dayMultiplier = 1
    private var maxMultiplier = 1

    fun destroyAds() {
        bannerView?.destroy()
        expressAd?.destroy()
    }

    fun setOnAdSelectListener(listener: AdSelectListener) {
        selectListener = listener
    }

    fun setOnAdLoadListener(listener: AdLoadListener) {
        loadListener = listener
    }

    fun loadNextAd() {
        // With no stored config, nothing loads and no listener is called.
        val json = SPUtils.getInstance().get("ad_banner_search_new", "")
        if (!json.isNullOrEmpty()) {
            var searchPlacement: AdConfig2Data.Style? = null
            var ads: MutableList<AdConfig2Data.Ads>? = null

            JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
                .styles
                ?.let { styles ->
                    for (i in styles.indices) {
                        if (styles[i].style_id == "18") {
                            searchPlacement = styles[i]
                            // If several styles match, the last one wins. A matching style with
                            // null ads leaves no list.
                            ads = styles[i].ads
                        }
                    }
                }

            val finalStyle = searchPlacement
            var total = 0
            running = true
            while (running) {
                // Each pass of the while loop walks all candidates once; the 11th pass gives up
                // and loads the style's final ad instead.
                total++
                if (total > 10) {
                    AdFrequencyLimiter.resetBannerCounters()
                    loadAdByType(true, finalStyle?.final_ad_id, finalStyle?.final_ad_code)
                    return
                }
                // Returns without loading when no style with style_id "18" or no ads list was found.
                val list = ads ?: return
                for (i in list.indices) {
                    // A candidate with status "0" is taken at once, skipping every limit and
                    // interval check.
                    if (list[i].status == "0") {
                        AdFrequencyLimiter.resetBannerCounters()
                        running = false
                        loadAdByType(false, list[i].ad_id, list[i].code)
                        return
                    }
                    AdFrequencyLimiter.resetBannerCounters()
                    // The counters read below are fetched after this call, so they refer to the
                    // candidate at index i.
                    AdFrequencyLimiter.loadBannerSearchCounts(ArrayList(list), i)
                    // A null limit becomes 0, so any count of zero or more meets it and that
                    // candidate is skipped. Example: max 20 with maxMultiplier 2 allows 40 shows
                    // in total.
                    val maxLimit = list[i].max.let { it ?: 0 } * maxMultiplier
                    val dayLimit = list[i].day.let { it ?: 0 } * dayMultiplier
                    val hourLimit = list[i].hour.let { it ?: 0 } * hourMultiplier
                    val interval = list[i].interval.let { it ?: 0 }

                    val hourCount = AdFrequencyLimiter.getBannerSearchHourCount()
                    val dayCount = AdFrequencyLimiter.getBannerSearchDayCount()
                    val totalCount = AdFrequencyLimiter.getBannerSearchTotalCount()
                    val lastShow = AdFrequencyLimiter.getBannerSearchLastShowTime()

                    // Only the last candidate's counts decide which multipliers rise. Example:
                    // hour limit 5 and hourCount 5 on the last candidate makes hourMultiplier 2,
                    // so the next pass allows 10 an hour.
                    if (hourCount >= hourLimit || dayCount >= dayLimit || totalCount >= maxLimit) {
                        // every candidate hit a limit: raise the exceeded multipliers and retry
                        if (i == list.size - 1) {
                            if (hourCount >= hourLimit) hourMultiplier++
                            if (dayCount >= dayLimit) dayMultiplier++
                            if (totalCount >= maxLimit) maxMultiplier++
                        }
                    } else {
                        // interval is in seconds and is compared in milliseconds. Example:
                        // interval 30 and a last show 20 s ago gives 20000 > 30000, false, so this
                        // candidate is passed over.
                        if (System.currentTimeMillis() - lastShow > interval * 1000) {
                            running = false
                            loadAdByType(false, list[i].ad_id, list[i].code)
                            return
                        }
                        // The last candidate is within its limits but its interval has not
                        // elapsed, so the final ad is used; the for loop then ends and running
                        // being false stops the while loop.
                        if (i == list.size - 1) {
                            running = false
                            AdFrequencyLimiter.resetBannerCounters()
                            loadAdByType(true, finalStyle?.final_ad_id, finalStyle?.final_ad_code)
                        }
                    }
                }
            }
        }
    }

    fun loadAdByType(isFinal: Boolean, adId: String?, adCode: String?) {
        // The listener hears every adId, including null or ids that match no branch and so load
        // nothing.
        selectListener?.onAdSelected(adId)
        when (adId) {
            "1" -> loadCsjBanner(isFinal, adCode)
            "2" -> loadGdtBanner(isFinal, adCode)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun loadCsjBanner(isFinal: Boolean, adCode: String?) {
        // The banner is the screen width less 30 dp, at a 640:100 ratio. Example: 1080 px with
        // dp2px(30f) at 90 gives 990 px wide and 990*100/640 = 154 px high after integer division.
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val bannerWidth = screenWidth - DensityUtils.dp2px(30f)
        val layoutParams = container.layoutParams
        layoutParams.width = bannerWidth
        val bannerHeight = bannerWidth * 100 / 640
        layoutParams.height = bannerHeight
        container.layoutParams = layoutParams
        ExpressAdLoader.loadBannerAd(
            activity,
            adCode ?: throw NullPointerException(),
            DensityUtils.px2dp(bannerWidth).toFloat(),
            DensityUtils.px2dp(bannerHeight).toFloat(),
            object : ExpressAdLoadCallback {
                override fun onSuccess(ad: TTNativeExpressAd?) {
                    // The old ad is destroyed even if the new ad turns out null.
                    expressAd?.destroy()
                    ad?.let {
                        expressAd = it
                        loadListener?.onAdReady()
                        // A show is recorded as soon as the ad arrives, before it is rendered.
                        AdFrequencyLimiter.recordBannerSearchShow("csj")
                        container.visibility = View.VISIBLE
                        ExpressAdLoader.showAd(activity, it, container)
                        it.render()
                    }
                }

                override fun onFailed() {
                    // A failed final ad hides the container and reports failure; a failed normal
                    // ad falls back to the final ad of every style with style_id "18", passing
                    // true so a second failure stops there.
                    if (isFinal) {
                        container.visibility = View.GONE
                        loadListener?.onAdFailed()
                    } else {
                        AdFrequencyLimiter.resetBannerCounters()
                        val json = SPUtils.getInstance().get("ad_banner_search_new", "")
                        if (!json.isNullOrEmpty()) {
                            JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
                                .styles
                                ?.let { styles ->
                                    for (i in styles.indices) {
                                        if (styles[i].style_id == "18") {
                                            loadAdByType(
                                                true,
                                                styles[i].final_ad_id,
                                                styles[i].final_ad_code
                                            )
                                        }
                                    }
                                }
                        }
                    }
                }
            }
        )
    }

    private fun loadGdtBanner(isFinal: Boolean, adCode: String?) {
        val screenWidth = activity.resources.displayMetrics.widthPixels
        val bannerWidth = screenWidth - DensityUtils.dp2px(30f)
        val layoutParams = container.layoutParams
        layoutParams.width = bannerWidth
        layoutParams.height = bannerWidth * 100 / 640
        container.layoutParams = layoutParams
        // The previous view is destroyed before the new one is created and assigned.
        bannerView?.destroy()
        bannerView = BannerAdManager.loadBanner(
            activity,
            adCode ?: throw NullPointerException(),
            container
        )
        // The callback is assigned before loadAD so the outcome reaches this loader; it is a
        // single shared property, so a later assignment by another loader replaces it.
        BannerAdManager.listener = (object : BannerAdManager.BannerAdCallback {
            override fun onReceive() {
                loadListener?.onAdReceived()
                container.visibility = View.VISIBLE
                // Unlike the other path, this records the show in onReceive and does not destroy
                // the old ad here.
                AdFrequencyLimiter.recordBannerSearchShow("gdt")
            }

            override fun onNoAd(adError: AdError?) {
                // The same final-or-fallback rule as the other path's onFailed applies here.
                if (isFinal) {
                    container.visibility = View.GONE
                    loadListener?.onAdFailed()
                } else {
                    AdFrequencyLimiter.resetBannerCounters()
                    val json = SPUtils.getInstance().get("ad_banner_search_new", "")
                    if (!json.isNullOrEmpty()) {
                        JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
                            .styles
                            ?.let { styles ->
                                for (i in styles.indices) {
                                    if (styles[i].style_id == "18") {
                                        loadAdByType(
                                            true,
                                            styles[i].final_ad_id,
                                            styles[i].final_ad_code
                                        )
                                    }
                                }
                            }
                    }
                }
            }
        })
        bannerView?.loadAD()
    }

    /**
     * Receives the ad_id picked by loadAdByType, before the ad loads.
     */
    interface AdSelectListener {
        fun onAdSelected(adName: String?)
    }

    interface AdLoadListener {
        /** CSJ 原生模板广告返回时触发 */
        fun onAdReady()

        /** GDT banner 回调 onReceive 时触发 */
        fun onAdReceived()

        /**
         * Called only when a final ad fails to load on either path.
         */
        fun onAdFailed()
    }
}
