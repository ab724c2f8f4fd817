/*
 * Picks a banner source for the style "18" slot from a JSON config saved in SPUtils and shows it
 * in fl_banner. loadAd reads that style's ordered ads list and checks each entry against hour, day
 * and total caps and a minimum gap, using counts loaded into AdFrequencyLimiter. dispatchAd then
 * sends the chosen ad_id either to the CSJ express loader or to the GDT unified banner. If a
 * non-final load fails, the config is re-read and the style's final ad is dispatched with isFinal
 * set, so a second failure only hides the frame. Call destroyAds to release whichever ads are
 * held.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.express.ExpressAdLoader
import com.zaltavia.module_ad.ads.BannerAdManager as GdtBannerLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

class BannerAdManager(val activity: Activity, val fl_banner: FrameLayout) {

    var gdtBanner: UnifiedBannerView? = null
    var csjAd: TTNativeExpressAd? = null

    // 用于循环标记
    private var continueLoop = true
    // 控制广告频率的计数因子
    private var hourCountFactor = 1
    /**
     * Each factor multiplies its configured cap and lives as long as this instance. A cap raised
     * during one loadAd call stays raised for later calls.
     */
    private var dayCountFactor = 1
    private var totalCountFactor = 1

    private var listener: LoadListener? = null
    interface LoadListener {
        fun onLoad(ad_id: String?)
    }

    private var adListener: BannerCallback? = null
    interface BannerCallback {
        fun onCsjLoaded()
        fun onGdtLoaded()
        fun onBannerClosed()
    }

    fun setLoadListener(listener: LoadListener) { this.listener = listener }
    fun setBannerCallback(listener: BannerCallback) { this.adListener = listener }

    fun destroyAds() {
        gdtBanner?.destroy()
        csjAd?.destroy()
    }

    /**
     * 按频控规则选择广告源并加载。
     */
    fun loadAd() {
        val topOnId = "18"
        val localConfig = SPUtils.getInstance().get("ad_banner_game_new", "")

        // With no saved config, nothing is dispatched and the banner frame is left as it is.
        if (localConfig.isNullOrEmpty()) return

        val busData = JsonUtils.fromJson(localConfig, AdConfig2Data.BusData::class.java)
        var finalAdId: String? = null
        var finalAdCode: String? = null
        var adList: ArrayList<AdConfig2Data.Ads>? = null

        // 1. 在配置中找到指定广告位的信息
        busData.styles?.forEach {
            // Every style is scanned, so if several match, the last one supplies the ads and the
            // final fallback.
            if (it.style_id == topOnId) {
                finalAdId = it.final_ad_id
                finalAdCode = it.final_ad_code
                adList = it.ads
            }
        }

        if (adList == null) return
        var loopCount = 0
        continueLoop = true

        // 2. 循环尝试加载
        while (continueLoop) {
            loopCount++
            if (loopCount > 10) {
                AdFrequencyLimiter.resetBannerGameWindows()
                dispatchAd(true, finalAdId, finalAdCode)
                return
            }

            for (i in adList!!.indices) {
                val adItem = adList!![i]

                // 状态为0时直接加载
                if (adItem.status == "0") {
                    AdFrequencyLimiter.resetBannerGameWindows()
                    continueLoop = false
                    dispatchAd(false, adItem.ad_id, adItem.code)
                    return
                }

                AdFrequencyLimiter.resetBannerGameWindows()
                // This loads entry i's stored counts and last show time, which the getters below
                // then return.
                AdFrequencyLimiter.loadBannerGameCounts(adList!!, i)

                // A null cap becomes 0, and any count is at least 0, so such an entry is always
                // skipped. For example, max 5 with totalCountFactor 2 gives a limit of 10.
                val totalCountLimit = (adItem.max ?: 0) * totalCountFactor
                val dayCountLimit = (adItem.day ?: 0) * dayCountFactor
                val hourCountLimit = (adItem.hour ?: 0) * hourCountFactor
                val intervalSeconds = adItem.interval ?: 0

                val hourCount = AdFrequencyLimiter.getBannerGameHourCount()
                val dayCount = AdFrequencyLimiter.getBannerGameDayCount()
                val totalCount = AdFrequencyLimiter.getBannerGameTotalCount()
                val lastShowTime = AdFrequencyLimiter.getBannerGameLastTime()

                if (hourCount >= hourCountLimit || dayCount >= dayCountLimit || totalCount >= totalCountLimit) {
                    // Caps are widened only when the last entry is over a limit. The entry then
                    // continues, so the while loop starts another pass with the higher limits.
                    if (i == adList!!.size - 1) {
                        if (hourCount >= hourCountLimit) hourCountFactor++
                        if (dayCount >= dayCountLimit) dayCountFactor++
                        if (totalCount >= totalCountLimit) totalCountFactor++
                    }
                    continue
                }

                val currentTime = System.currentTimeMillis()
                // interval is in seconds and the timestamps are in milliseconds. For example, an
                // interval of 30 needs more than 30000 ms since the last show.
                if ((currentTime - lastShowTime) > intervalSeconds * 1000) {
                    continueLoop = false
                    dispatchAd(false, adItem.ad_id, adItem.code)
                    return
                } else {
                    // Earlier entries still inside their interval are simply passed over. Only the
                    // last one triggers the fallback, and that also ends the while loop.
                    if (i == adList!!.size - 1) {
                        continueLoop = false
                        AdFrequencyLimiter.resetBannerGameWindows()
                        dispatchAd(true, finalAdId, finalAdCode)
                    }
                }
            }
        }
    }

    fun dispatchAd(isFinal: Boolean, adId: String?, code: String?) {
        // The listener hears every dispatch, even for ids that only toast ("3", "4") or match no
        // branch.
        listener?.onLoad(adId)
        when (adId) {
            "1" -> loadCsjBanner(isFinal, code)
            "2" -> loadGdtBanner(isFinal, code)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun loadCsjBanner(isFinal: Boolean, adCode: String?) {
        // The width is the screen minus 30dp, and the height keeps a 640:100 ratio with integer
        // division. For example, 990 px wide gives 990*100/640 = 154 px tall.
        val mExpressWidth = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        fl_banner.layoutParams.width = mExpressWidth
        var mExpressHeight = mExpressWidth * 100 / 640
        fl_banner.layoutParams.height = mExpressHeight
        // Reassigning layoutParams makes the view apply the new size, which changing fields in
        // place does not request.
        fl_banner.layoutParams = fl_banner.layoutParams
        csjAd?.destroy()

        // A null code throws here rather than reaching the SDK.
        ExpressAdLoader.loadBannerAd(
            activity, adCode!!, DensityUtils.px2dp(mExpressWidth).toFloat(), DensityUtils.px2dp(mExpressHeight).toFloat(),
            object : ExpressAdLoader.ExpressAdLoadCallback {
                override fun onSuccess(ad: TTNativeExpressAd?) {
                    ad?.let {
                        csjAd = it
                        adListener?.onCsjLoaded()
                        // Counts are recorded only on a successful load, so failed attempts don't
                        // use up a cap.
                        AdFrequencyLimiter.recordBannerGameCount("csj")
                        fl_banner.visibility = View.VISIBLE
                        ExpressAdLoader.showAd(activity, it, fl_banner)
                        it.render()
                    }
                }

                override fun onFailed() {
                    // isFinal stops the chain: a failed final ad hides the frame instead of
                    // dispatching again.
                    if (isFinal) {
                        fl_banner.visibility = View.GONE
                    } else {
                        AdFrequencyLimiter.resetBannerGameWindows()
                        val localConfig = SPUtils.getInstance().get("ad_banner_game_new", "")
                        if(localConfig.isNullOrEmpty()) return
                        val busData = JsonUtils.fromJson(localConfig, AdConfig2Data.BusData::class.java)

                        busData.styles?.forEach {
                            if(it.style_id == "18"){
                                dispatchAd(true, it.final_ad_id, it.final_ad_code)
                            }
                        }
                    }
                }
            }
        )
    }

    private fun loadGdtBanner(isFinal: Boolean, adCode: String?) {
        val mExpressWidth = activity.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        fl_banner.layoutParams.width = mExpressWidth
        val mExpressHeight = mExpressWidth * 100 / 640
        fl_banner.layoutParams.height = mExpressHeight
        fl_banner.layoutParams = fl_banner.layoutParams
        gdtBanner?.destroy()

        gdtBanner = GdtBannerLoader.loadBanner(activity, adCode!!, fl_banner)

        // listener is set on GdtBannerLoader itself rather than on gdtBanner. It is assigned after
        // loadBanner and before loadAD starts the request.
        GdtBannerLoader.listener = (object : GdtBannerLoader.BannerAdCallback {
            override fun onReceive() {
                adListener?.onGdtLoaded()
                fl_banner.visibility = View.VISIBLE
                AdFrequencyLimiter.recordBannerGameCount("gdt")
            }

            // This mirrors the CSJ failure path: it reloads the config and dispatches the style
            // "18" final ad once with isFinal true.
            override fun onNoAd(adError: AdError?) {
                if (isFinal) {
                    fl_banner.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetBannerGameWindows()
                    val localConfig = SPUtils.getInstance().get("ad_banner_game_new", "")
                    if(localConfig.isNullOrEmpty()) return
                    val busData = JsonUtils.fromJson(localConfig, AdConfig2Data.BusData::class.java)

                    busData.styles?.forEach {
                        if(it.style_id == "18"){
                            dispatchAd(true, it.final_ad_id, it.final_ad_code)
                        }
                    }
                }
            }
        })
        gdtBanner?.loadAD()
    }
}
