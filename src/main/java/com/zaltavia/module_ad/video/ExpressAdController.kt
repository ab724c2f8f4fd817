/*
 * Chooses and shows one native express ad in the given container, driven by a JSON ad
 * configuration stored in SPUtils under "news_detail_express". loadExpressAds walks the ad list of
 * style "10" and checks each entry's hour, day and total caps and its minimum interval against
 * AdFrequencyLimiter. It hands the chosen ad_id and code to showAdByType, which loads a CSJ or GDT
 * ad whose render callback fills the container. If that load fails, the final ad of style "6" is
 * tried once in fallback mode, where a further failure hides the container. The looping flag and
 * the cap factors persist on the instance across calls.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ads.GdtNativeExpressAdLoader
import com.zaltavia.module_ad.express.CsjNativeExpressAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * Holds the host activity and the container that every loaded ad view is placed into or hidden
 * through.
 */
class ExpressAdController(
        val activity: Activity,
        val container: ViewGroup
) {

    interface AdStatusListener {
        fun onLoadStart()
        fun onLoadComplete()
        fun onLoadFail()
    }

    /**
     * Receives the ad_id before each load attempt, so one loadExpressAds call can report several
     * ids when a fallback follows a failure.
     */
    interface AdIdListener {
        fun onAdIdSelected(adId: String?)
    }

    /**
     * Each holds the last loaded ad of its platform, and the previous one is destroyed before a
     * new load replaces it.
     */
    var csjAd: TTNativeExpressAd? = null
    var gdtAd: NativeExpressADData2? = null

    private var adIdListener: AdIdListener? = null
    private var statusListener: AdStatusListener? = null

    /**
     * Used here only as the log tag in renderGdtAd.
     */
    val platform = "gdt"
    /**
     * Set false once an ad is chosen, and nothing here sets it back to true, so later calls on the
     * same instance skip the selection loop unless a caller resets it.
     */
    var looping = true

    /**
     * Multipliers on the configured caps. They start at 1 and grow by one for each cap the last
     * list entry has reached, so a full pass with no usable entry relaxes those caps on the next
     * pass.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1

    /**
     * Releases whichever ads are currently held, and does nothing for a null field.
     */
    fun destroyAds() {
        csjAd?.destroy()
        gdtAd?.destroy()
    }

    fun setAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    fun setStatusListener(listener: AdStatusListener) {
        statusListener = listener
    }

    /**
     * Returns at once when no config is stored or no style "10" exists. If several styles are
     * "10", the last one wins.
     */
    fun loadExpressAds() {
        val adPos = SPUtils.getInstance().get("news_detail_express", "")

        if (!adPos.isNullOrEmpty()) {
            val adPosBean = JsonUtils.fromJson(adPos, AdConfig2Data.BusData::class.java)
            var interBean: AdConfig2Data.Style? = null
            var adList: ArrayList<AdConfig2Data.Ads>? = null

            adPosBean.styles?.forEachIndexed { index, style ->
                if (style.style_id == "10") {
                    interBean = style
                    adList = style.ads!!
                }
            }

            if (adList == null) return
            var loopCount = 0
            // Each pass scans the whole list. After 10 passes without a choice, the final ad of
            // style "10" is shown in fallback mode.
            while (looping) {
                if (++loopCount > 10) {
                    AdFrequencyLimiter.resetNewsDetailCounters()
                    showAdByType(true,
                            interBean?.final_ad_id ?: "",
                            interBean?.final_ad_code ?: "")
                    return
                }

                // The returns inside this inline lambda leave loadExpressAds itself, not just the
                // current iteration.
                adList!!.forEachIndexed { index, ads ->
                    if (ads.status == "0") {
                        AdFrequencyLimiter.resetNewsDetailCounters()
                        looping = false
                        showAdByType(showWhenFail = false,
                                adId = ads.ad_id,
                                adCode = ads.code)
                        return
                    }

                    AdFrequencyLimiter.resetNewsDetailCounters()
                    // Loads this entry's stored counts into AdFrequencyLimiter, and the four
                    // values read below come from it.
                    AdFrequencyLimiter.loadAdCounts(adList!!, index)

                    // A missing cap gives a limit of 0, and multiplying by a factor keeps it 0.
                    // Such an entry can pass the cap check only if its count is below zero.
                    val maxLimit = (ads.max ?: 0) * maxFactor
                    val dayLimit = (ads.day ?: 0) * dayFactor
                    val hourLimit = (ads.hour ?: 0) * hourFactor
                    val intervalTime = ads.interval ?: 0

                    val hourCount = AdFrequencyLimiter.expressHourCount
                    val dayCount = AdFrequencyLimiter.expressDayCount
                    val maxCount = AdFrequencyLimiter.expressSumCount
                    val lastShowTime = AdFrequencyLimiter.expressIntervalStartTime

                    // For example, hour 3 and hourCount 2 passes. With interval 30, an elapsed
                    // time of 45000 ms exceeds 30000 ms, so the entry is shown.
                    if (hourCount < hourLimit && dayCount < dayLimit && maxCount < maxLimit) {
                        if ((System.currentTimeMillis() - lastShowTime) > intervalTime * 1000) {
                            looping = false
                            showAdByType(showWhenFail = false,
                                    adId = ads.ad_id,
                                    adCode = ads.code)
                            return
                        } else if (index == adList!!.size - 1) {
                            looping = false
                            AdFrequencyLimiter.resetNewsDetailCounters()
                            showAdByType(true,
                                    interBean?.final_ad_id ?: "",
                                    interBean?.final_ad_code ?: "")
                        }
                    } else if (index == adList!!.size - 1) {
                        if (hourCount >= hourLimit) hourFactor++
                        if (dayCount >= dayLimit) dayFactor++
                        if (maxCount >= maxLimit) maxFactor++
                    }
                }
            }
        }
    }

    /**
     * The listener is told first. Ids "1" and "2" load CSJ or GDT and require a non-null adCode.
     * Ids "3" and "4" only show a toast, and any other id does nothing.
     */
    fun showAdByType(showWhenFail: Boolean, adId: String?, adCode: String?) {
        adIdListener?.onAdIdSelected(adId)

        when (adId) {
            "1" -> loadCsjAd(showWhenFail, adCode!!)
            "2" -> loadGdtAd(showWhenFail, adCode!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /** —— 穿山甲 —— */
    private fun loadCsjAd(showWhenFail: Boolean, adCode: String) {
        // With showWhenFail set, a load error hides the container. Otherwise the style "6" final
        // ad is loaded with showWhenFail true, so the fallback chain has at most one extra step.
        val loader = CsjNativeExpressAdLoader()
        loader.loadNativeExpressAd(
                activity,
                adCode,
                object : TTAdNative.NativeExpressAdListener {

                    override fun onError(code: Int, message: String?) {
                        if (showWhenFail) {
                            container.visibility = View.GONE
                        } else {
                            AdFrequencyLimiter.resetNewsDetailCounters()
                            SPUtils.getInstance().run {
                                val adPos = get("news_detail_express", "")
                                if (!adPos.isNullOrEmpty()) {
                                    val adPosBean = JsonUtils.fromJson(adPos, AdConfig2Data.BusData::class.java)
                                    adPosBean.styles?.forEach { style ->
                                        if (style.style_id == "6") {
                                            showAdByType(showWhenFail = true,
                                                    adId = style.final_ad_id,
                                                    adCode = style.final_ad_code)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The previously held CSJ ad is destroyed before the new list is checked. A
                    // show is recorded for "csj" as soon as the ad loads, before rendering.
                    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd?>?) {
                        csjAd?.destroy()
                        if (ads.isNullOrEmpty()) return

                        csjAd = ads[0]
                        AdFrequencyLimiter.recordPlatformShow("csj")

                        val express = ads[0]!!
                        // The interaction listener is attached before render() so the
                        // render-success callback is already handled when it arrives.
                        bindCsjInteraction(activity, express, container)
                        express.render()
                    }
                })
    }

    private fun bindCsjInteraction(
            activity: Activity,
            ad: TTNativeExpressAd,
            mExpressContainer: ViewGroup
    ) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {}
            override fun onAdShow(view: View?, type: Int) {}
            override fun onRenderFail(view: View?, msg: String?, code: Int) {}

            // The view is removed from any current parent first, because Android refuses to add a
            // view that already has a parent.
            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                mExpressContainer.removeAllViews()
                view?.parent?.let {
                    (it as ViewGroup).removeAllViews()
                }
                mExpressContainer.addView(view)
                mExpressContainer.visibility = View.VISIBLE
            }
        })

        // Always passes false, so the dislike handler is always registered for CSJ ads.
        bindDislikeCallback(activity, ad, mExpressContainer, false)
    }

    /**
     * Hides the container and its parent when the user dislikes the ad,
     * unless [fromOnRenderFail] is set.
     */
    private fun bindDislikeCallback(
            activity: Activity,
            ad: TTNativeExpressAd,
            mExpressContainer: ViewGroup,
            fromOnRenderFail: Boolean
    ) {
        if (!fromOnRenderFail) {
            // Choosing a dislike reason collapses both the container and its parent, which must be
            // a ViewGroup. Cancel and refuse leave the views unchanged.
            ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String?) {
                    mExpressContainer.removeAllViews()
                    mExpressContainer.visibility = View.GONE
                    (mExpressContainer.parent as ViewGroup).visibility = View.GONE
                }

                override fun onCancel() {
                }

                override fun onRefuse() {
                }
            })
        }
    }

    /** —— 广点通 —— */
    private fun loadGdtAd(showWhenFail: Boolean, adCode: String) {
        val loader = GdtNativeExpressAdLoader()
        // Failure handling matches the CSJ path: fallback mode hides the container, and otherwise
        // the style "6" final ad is tried in fallback mode.
        loader.loadAd(activity, adCode, object : NativeExpressAD2.AdLoadListener {
            override fun onNoAD(error: AdError?) {
                if (showWhenFail) {
                    container.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetNewsDetailCounters()
                    SPUtils.getInstance().run {
                        val adPos = get("news_detail_express", "")
                        if (!adPos.isNullOrEmpty()) {
                            val adPosBean = JsonUtils.fromJson(adPos, AdConfig2Data.BusData::class.java)
                            adPosBean.styles?.forEach { style ->
                                if (style.style_id == "6") {
                                    showAdByType(showWhenFail = true,
                                            adId = style.final_ad_id,
                                            adCode = style.final_ad_code)
                                }
                            }
                        }
                    }
                }
            }

            // The list must be non-null. Only the first ad is used, the previously held GDT ad is
            // destroyed first, and the "gdt" show is recorded before rendering.
            override fun onLoadSuccess(ads: List<NativeExpressADData2?>?) {
                gdtAd?.destroy()
                val size = ads?.size!!
                if (size > 0) {
                    gdtAd = ads!![0]
                    AdFrequencyLimiter.recordPlatformShow("gdt")
                    container.removeAllViews()
                    renderGdtAd(ads[0]!!, container)
                }
            }
        })
    }

    /**
     * Both listeners are set before render() so the render callbacks reach this code. The
     * container stays empty until onRenderSuccess supplies a non-null adView.
     */
    fun renderGdtAd(ad: NativeExpressADData2, adContainer: ViewGroup) {
        adContainer.removeAllViews()
        val ecpmLevel = ad.ecpmLevel
        val videoDuration = ad.videoDuration
        Log.i(platform, "renderAd:   eCPM level = $ecpmLevel  Video duration: $videoDuration")
        ad.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(platform, "onClick: $ad")
            }

            override fun onExposed() {
                Log.i(platform, "onExposed: $ad")
            }

            override fun onRenderSuccess() {
                Log.i(platform, "onRenderSuccess: $ad")
                adContainer.removeAllViews()
                if (ad.adView != null) {
                    adContainer.addView(ad.adView)
                    adContainer.visibility = View.VISIBLE
                }
            }

            override fun onRenderFail() {
                Log.i(platform, "onRenderFail: $ad")
            }

            // Closing the ad empties and hides the container and destroys this ad, while gdtAd
            // still references it.
            override fun onAdClosed() {
                Log.i(platform, "onAdClosed: $ad")
                adContainer.removeAllViews()
                adContainer.visibility = View.GONE
                ad.destroy()
            }
        })
        ad.setMediaListener(object : MediaEventListener {
            override fun onVideoCache() {
                Log.i(platform, "onVideoCache: $ad")
            }

            override fun onVideoStart() {
                Log.i(platform, "onVideoStart: $ad")
            }

            override fun onVideoResume() {
                Log.i(platform, "onVideoResume: $ad")
            }

            override fun onVideoPause() {
                Log.i(platform, "onVideoPause: $ad")
            }

            override fun onVideoComplete() {
                Log.i(platform, "onVideoComplete: $ad")
            }

            override fun onVideoError() {
                Log.i(platform, "onVideoError: $ad")
            }
        })
        ad.render()
    }
}
