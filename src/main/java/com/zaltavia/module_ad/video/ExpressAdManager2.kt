/*
 * Picks and shows one native express ad for the short video screen from a cached JSON config,
 * choosing among ad networks under per-ad frequency caps. loadShortVideoAd reads the config stored
 * under short_video_express and walks the ads of style 33 in order. It checks each against hourly,
 * daily and total caps plus a minimum interval, then passes the chosen values to dispatchResult;
 * if no ad qualifies, it falls back to the style's final ad. dispatchResult routes to loadCsjAd or
 * loadGdtAd, which render into fl_container on success and on failure retry once with the final ad
 * before hiding the container. The step multipliers and the looping flag are instance state that
 * persists across calls.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ads.NativeExpressAdFullWidth
import com.zaltavia.module_ad.express.CsjExpressAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * fl_container receives the rendered ad view and is hidden after a failed fallback, a dislike or a
 * close; csjAd and gdtAd keep the last ad from each network so it can be destroyed when replaced.
 */
class ExpressAdManager2(val activity: Activity, val fl_container: ViewGroup) {
    var csjAd: TTNativeExpressAd? = null
    var gdtAd: NativeExpressADData2? = null
    /**
     * Set only in the render-success callbacks of either network, so it holds whichever ad view
     * was attached last.
     */
    var adView: View? = null
    val tag = "gdt"
    /**
     * Set false once a chosen ad or the last-ad fallback is dispatched; nothing shown sets it back
     * to true, so a later call to loadShortVideoAd runs no passes.
     */
    var looping = true

    /**
     * Destroys the last ad from each network; both load paths also destroy the previous ad before
     * keeping a new one.
     */
    fun destroyAds() {
        csjAd?.destroy()
        gdtAd?.destroy()
    }

    // 频次上限的倍数，所有广告都达到上限时递增
    private var hourStep: Int = 1
    private var dayStep: Int = 1
    private var maxStep: Int = 1

    /**
     * Walks the style 33 ad list in repeated passes, at most 10, and dispatches exactly one load
     * per successful exit from the loop.
     */
    fun loadShortVideoAd() {
        val adsJson = SPUtils.getInstance().get("short_video_express", "")
        if (!adsJson.isNullOrEmpty()) {
            val adData = JsonUtils.fromJson(adsJson, AdConfig2Data.BusData::class.java)
            var style: AdConfig2Data.Style? = null
            var ads: ArrayList<AdConfig2Data.Ads>? = null
            if (adData.styles != null){
                for (i in 0 until adData.styles!!.size) {
                    if (adData.styles!![i].style_id == "33") {
                        style = adData.styles!![i]
                        ads = adData.styles!![i].ads!!
                    }
                }
            }
            // With no matching style, it returns without dispatching, so the container is left as
            // it is.
            if (ads == null) return
            var count = 0
            // A pass ends without a dispatch only when the last ad is capped, which raises a
            // multiplier and lets the next pass allow more; an empty ads list runs all 10 passes
            // and then falls back.
            while (looping) {
                count++
                if (count > 10) {
                    AdFrequencyLimiter.resetExpiredCounters2()
                    val adId = style?.final_ad_id ?: ""
                    val adCode = style?.final_ad_code ?: ""
                    dispatchResult(true, adId, adCode)
                    break
                }
                // A style with style_id "33" must carry a non-null ads list; without such a style
                // nothing is loaded. If several styles match, the last one wins.
                for (j in ads!!.indices) {
                    // An ad with status "0" is dispatched at once, before any counters or limits
                    // are checked.
                    if (ads[j].status == "0") {
                        AdFrequencyLimiter.resetExpiredCounters2()
                        looping = false
                        dispatchResult(false, ads[j].ad_id, ads[j].code)
                        break
                    }
                    AdFrequencyLimiter.resetExpiredCounters2()
                    // loadExpressCounts is called for this index before the four getCache values
                    // below are read and compared with this ad's limits.
                    AdFrequencyLimiter.loadExpressCounts(ads, j)
                    // A missing limit becomes 0, so any count of 0 or more marks the ad as capped.
                    // For example, hour = 3 with hourStep 1 allows 3, and with hourStep 2 allows
                    // 6.
                    val maxNum = (ads[j].max ?: 0) * maxStep
                    val maxDayNum = (ads[j].day ?: 0) * dayStep//每天
                    val maxHourM = (ads[j].hour ?: 0) * hourStep//每小时
                    val interval = ads[j].interval ?: 0 //间隔时间
                    val cacheIndex = AdFrequencyLimiter.getCacheT()
                    val cacheDay = AdFrequencyLimiter.getCacheU()
                    val cacheMax = AdFrequencyLimiter.getCacheV()
                    val cacheTime = AdFrequencyLimiter.getCacheW()
                    // Reaching any one of the three caps skips this ad and moves on to the next.
                    if (cacheIndex >= maxHourM || cacheDay >= maxDayNum || cacheMax >= maxNum) {
                        // Only a capped last ad raises the multipliers, and only for the caps it
                        // reached; the raised multipliers then apply to every ad on the next pass.
                        if (j == ads.size - 1) {
                            if (cacheIndex >= maxHourM) {
                                hourStep++
                            }
                            if (cacheDay >= maxDayNum) {
                                dayStep++
                            }
                            if (cacheMax >= maxNum) {
                                maxStep++
                            }
                        }
                    } else {
                        val currentTimeMillis = System.currentTimeMillis()
                        val parseLong = interval
                        var isAdLoaded = false
                        // The interval is in seconds. With interval 30, an ad whose stored time is
                        // 20 s old gives 20000 ≤ 30000, so it is not dispatched and the walk moves
                        // to the next ad.
                        isAdLoaded = if (currentTimeMillis - cacheTime > parseLong * 1000) {
                            looping = false
                            dispatchResult(false, ads[j].ad_id, ads[j].code)
                            break
                        } else {
                            true
                        }
                        // If even the last ad is still inside its interval, the final ad is used
                        // instead.
                        if (j == ads.size - 1 && isAdLoaded) {
                            looping = false
                            AdFrequencyLimiter.resetExpiredCounters2()
                            val adId = style?.final_ad_id ?: ""
                            val adCode = style?.final_ad_code ?: ""
                            dispatchResult(true, adId, adCode)
                            break
                        }
                    }
                }
            }
        }
    }

    /**
     * The second argument is the value matched against "1" to "4" to pick the network, and the
     * third is the id handed to that network's loader; isBackupStrategy marks a final-ad attempt.
     */
    fun dispatchResult(
        isBackupStrategy: Boolean,
        adType: String?,
        adId: String?

    ) {
        // The listener is told the type before any load starts, including for types that only show
        // a toast or match nothing.
        resultListener?.onResult(adType)
        //广告加载类型 1: 穿山甲 2:广点通 3：快手 4:搜狗
        when(adType){
            "1" -> {
                // A null id throws here for types 1 and 2.
                loadCsjAd(isBackupStrategy, adId!!)
            }
            "2" -> {
                loadGdtAd(isBackupStrategy, adId!!)
            }
            "3" -> {
                // Types 3 and 4 only show a toast and load nothing; any other value does nothing
                // after the listener call.
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }

    /**
     * 加载穿山甲广告
     */
    private fun loadCsjAd(isBackupStrategy: Boolean, adId: String) {
        CsjExpressAdLoader().loadNativeExpressAdFixed(activity, adId, object : TTAdNative.NativeExpressAdListener {
            override fun onError(p0: Int, p1: String?) {
                LogUtils.e("----->", "---------" + p0 + "--------" + p1 + "-------------------onError")
                // A failed final-ad attempt hides the container; a failed primary attempt re-reads
                // the config and dispatches the final ad, so there is at most one retry.
                if (isBackupStrategy) {
                    fl_container.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetExpiredCounters2()
                    val adsJson = SPUtils.getInstance().get("short_video_express", "")
                    if (!adsJson.isNullOrEmpty()) {
                        val adData = JsonUtils.fromJson(adsJson, AdConfig2Data.BusData::class.java)
                        if (adData.styles != null){
                            for (i in 0 until adData.styles!!.size) {
                                if (adData.styles!![i].style_id == "33") {
                                    // Every style 33 entry triggers its own dispatch, so several
                                    // matching styles start several loads.
                                    dispatchResult(true, adData.styles!![i].final_ad_id, adData.styles!![i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }

            override fun onNativeExpressAdLoad(p0: MutableList<TTNativeExpressAd>?) {
                // The previous ad is destroyed even when the new list is null.
                csjAd?.destroy()
                if (p0 != null) {
                    // Only the first ad of the list is used.
                    csjAd = p0[0]
                    LogUtils.e("----->", "----------------------------success")
                    AdFrequencyLimiter.recordShortVideoExpress("csj")
                    bindCsjAd(activity, p0[0],  fl_container)
                    // Rendering leads to onRenderSuccess in bindCsjAd, which attaches the view.
                    p0[0].render()
                }
            }
        })


    }

    /**
     * 加载广点通广告
     */
    private fun loadGdtAd(isBackupStrategy: Boolean, adId: String) {
        NativeExpressAdFullWidth().loadAd(activity, adId, object : NativeExpressAD2.AdLoadListener {
            override fun onNoAD(p0: AdError?) {
                LogUtils.e("----->", "gdt----------------------------" + p0?.errorMsg + "-----" + p0?.errorCode)
                // Same fallback rule as the CSJ path: at most one retry with the final ad, then
                // the container is hidden.
                if (isBackupStrategy) {
                    fl_container.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetExpiredCounters2()
                    val adsJson = SPUtils.getInstance().get("short_video_express", "")
                    if (!adsJson.isNullOrEmpty()) {
                        val adData = JsonUtils.fromJson(adsJson, AdConfig2Data.BusData::class.java)
                        if (adData.styles != null){
                            for (i in 0 until adData.styles!!.size) {
                                if (adData.styles!![i].style_id == "33") {
                                    dispatchResult(true, adData.styles!![i].final_ad_id, adData.styles!![i].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }
            override fun onLoadSuccess(p0: MutableList<NativeExpressADData2>?) {
                LogUtils.e("----->", "gdt----------------------------success")
                gdtAd?.destroy()
                // A null list throws here; an empty list keeps nothing and leaves the container
                // untouched.
                if (p0!!.size > 0) {
                    gdtAd = p0[0]
                    AdFrequencyLimiter.recordShortVideoExpress("gdt")
                    fl_container.removeAllViews()
                    renderGdtAd(p0[0], fl_container)
                }
            }
        })

    }

    /**
     * Choosing a dislike reason empties and hides the ad container; cancel and refuse leave the ad
     * showing.
     */
    class DislikeCallback(private val group: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(p0: Int, p1: String?) {
            group.removeAllViews()
            group.visibility = View.GONE
        }

        override fun onCancel() {
        }

        override fun onRefuse() {
        }

    }

    private fun bindCsjAd(activity: Activity, ad: TTNativeExpressAd, adContainer: ViewGroup) {
        val listener = object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(p0: View?, p1: Int) {

            }

            override fun onAdShow(p0: View?, p1: Int) {

            }

            override fun onRenderSuccess(view: View?, p1: Float, p2: Float) {
                LogUtils.e("----->", "----------------------------onRenderSuccess")
                adContainer.removeAllViews()
                // Android's addView throws if the child already has a parent, so the view is
                // detached from any earlier container first.
                view?.parent?.let {
                    (it as ViewGroup).removeAllViews()
                }
                // The cast requires fl_container to sit inside a LinearLayout.
                val layoutParams = adContainer.layoutParams as LinearLayout.LayoutParams
                // The negative margin pulls the container 8 dp upward.
                layoutParams.topMargin = -DensityUtils.dp2px(8f)
                // The ad view takes the container's own width and height values.
                view?.layoutParams = ViewGroup.LayoutParams(layoutParams.width, layoutParams.height)
                adView = view
                adContainer.addView(view)
                adContainer.visibility = View.VISIBLE
            }

            override fun onRenderFail(p0: View?, p1: String?, p2: Int) {

            }
        }
        ad.setExpressInteractionListener(listener)
        // debug is always false here, so the dislike callback is always installed.
        setDislikeCallback(activity, ad, adContainer, false)
    }

    private fun setDislikeCallback(
        activity: Activity,
        ad: TTNativeExpressAd,
        adContainer: ViewGroup,
        debug: Boolean
    ) {
        if (!debug) {
            ad.setDislikeCallback(activity, DislikeCallback(adContainer))
        }
    }

    /**
     * Clears the container, wires listeners, then renders; the view is attached only in
     * onRenderSuccess, and onAdClosed hides the container and destroys the ad.
     */
    fun renderGdtAd(ad: NativeExpressADData2, mAdContainer: ViewGroup) {
        mAdContainer.removeAllViews()
        Log.i(tag, "renderAd: " + "  eCPM level = " + ad.ecpmLevel + "  Video duration: " + ad.videoDuration)
        ad.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(tag, "onClick: " + ad.toString())
            }

            override fun onExposed() {
                Log.i(tag, "onExposed: " + ad.toString())
            }

            override fun onRenderSuccess() {
                Log.i(tag, "onRenderSuccess: " + ad.toString())
                // Cleared again so a view from an earlier render is not left beside the new one.
                mAdContainer.removeAllViews()
                if (ad.adView != null) {
                    adView = ad.adView
                    mAdContainer.addView(ad.adView)
                    mAdContainer.visibility = View.VISIBLE
                }

            }

            override fun onRenderFail() {
                Log.i(tag, "onRenderFail: " + ad.toString())
            }

            // Destroys the ad while gdtAd still refers to it; destroyAds calls destroy on that
            // same reference.
            override fun onAdClosed() {
                Log.i(tag, "onAdClosed: " + ad.toString())
                mAdContainer.removeAllViews()
                mAdContainer.visibility = View.GONE
                ad.destroy()
            }
        })
        ad.setMediaListener(object : MediaEventListener {
            override fun onVideoCache() {
                Log.i(tag, "onVideoCache: " + ad.toString())
            }

            override fun onVideoStart() {
                Log.i(tag, "onVideoStart: " + ad.toString())
            }

            override fun onVideoResume() {
                Log.i(tag, "onVideoResume: " + ad.toString())
            }

            override fun onVideoPause() {
                Log.i(tag, "onVideoPause: " + ad.toString())
            }

            override fun onVideoComplete() {
                Log.i(tag, "onVideoComplete: " + ad.toString())
            }

            override fun onVideoError() {
                Log.i(tag, "onVideoError: " + ad.toString())
            }
        })
        ad.render()
    }

    /**
     * Receives the type value that dispatchResult got, before loading starts.
     */
    interface ResultListener {
        fun onResult(result: String?)
    }

    private var resultListener: ResultListener? = null

    fun setResultListener(listener: ResultListener) {
        resultListener = listener
    }


    /**
     * 广告加载状态的监听
     */
    interface LoadStateListener {
        fun onSuccess()
        fun onFailure()
        fun onClose()
    }

    private var stateListener: LoadStateListener? = null

    fun setStateListener(listener: LoadStateListener) {
        stateListener = listener
    }
}
