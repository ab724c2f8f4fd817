/*
 * Picks one express ad for a recommendation slot in a news detail view and shows it in the given
 * container. It works from a JSON config stored under the "news_detail_recommend_express" key.
 * loadRecommendAd finds the style tied to the slot position, checks that style's ads against the
 * hour, day, total and interval counts that AdFrequencyLimiter loads, and passes the chosen ad id
 * and code to dispatchAd. dispatchAd reports the id to the AdIdListener and starts the CSJ or GDT
 * loader, whose callbacks place the rendered view in the container or hide it. A failed non-final
 * load retries once with the style's final ad, and a failed final load hides the container.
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
import com.zaltavia.module_ad.ads.GdtNativeExpressMarginAdLoader
import com.zaltavia.module_ad.express.CsjNativeExpressMarginAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

class RecommendExpressLoader(
    val activity: Activity,
    val container: ViewGroup,
    val position: Int
) {
    /**
     * Used only as the log tag in renderGdtAd.
     */
    val platform = "gdt"
    private var adIdListener: AdIdListener? = null
    private var stateListener: AdStateListener? = null
    /**
     * Cleared as soon as an ad is dispatched, which ends the while loop in loadRecommendAd;
     * nothing here sets it back to true, so a later call on the same instance skips the loop.
     */
    var keepLoading = true
    /**
     * Multipliers for the hour, day and total limits. They start at 1 and only grow, so widened
     * limits carry over to later calls on the same instance. Example: a day limit of 3 with
     * dayCounter at 2 allows 6.
     */
    private var hourCounter = 1
    private var dayCounter = 1
    private var maxCounter = 1

    /**
     * Receives the id of every ad passed to dispatchAd, final fallback ads included, before that
     * ad's load starts.
     */
    interface AdIdListener {
        fun onAdIdResult(adId: String?)
    }

    interface AdStateListener {
        fun onLoadStart()
        fun onLoadSuccess()
        fun onLoadFail()
    }

    fun setAdIdListener(listener: AdIdListener) {
        adIdListener = listener
    }

    fun setStateListener(listener: AdStateListener) {
        stateListener = listener
    }

    /**
     * Returns early when no config is stored. If no style matches, adList stays null and each pass
     * sees an empty list, so after ten empty passes the style's final-ad fields are dispatched.
     */
    fun loadRecommendAd() {
        val json = SPUtils.getInstance().get("news_detail_recommend_express", "")
        if (json.isNullOrEmpty()) return

        val body = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
        var styleData: AdConfig2Data.Style? = null
        var adList: ArrayList<AdConfig2Data.Ads>? = null
        body.styles?.let {
            // Only the positions in slotStyleId map to a style; any other position leaves
            // styleData and adList null.
            val styleId = slotStyleId()
            if (styleId != null) {
                // If several styles share the id, the last one wins; a matched style must have
                // non-null ads.
                for (style in it) {
                    if (style.style_id == styleId) {
                        styleData = style
                        adList = style.ads!!
                    }
                }
            }
        }

        // Counts passes over the ad list; a pass either dispatches an ad or, when the last ad hits
        // a limit, widens limits before the next pass.
        var i = 0
        while (keepLoading) {
            i++
            // After ten passes without a match, fall back to the style's final ad
            if (i > 10) {
                AdFrequencyLimiter.resetRecommendCounters()
                dispatchAd(true, styleData?.final_ad_id ?: "", styleData?.final_ad_code ?: "")
                break
            }
            val ads = adList ?: ArrayList()
            ads.forEachIndexed { index, ad ->
                if (ad.status == "0") {
                    keepLoading = false
                    AdFrequencyLimiter.resetRecommendCounters()
                    dispatchAd(false, ad.ad_id, ad.code)
                    return
                }

                // The counters are reset and reloaded for this ad's index before each check, so
                // the four cached values below describe the current ad only.
                AdFrequencyLimiter.resetRecommendCounters()
                AdFrequencyLimiter.loadExpressCounts3(ads, index)
                // A missing limit counts as 0, and 0 times any counter stays 0, so widening cannot
                // raise it.
                val maxTotal = (ad.max ?: 0) * maxCounter
                val maxDay = (ad.day ?: 0) * dayCounter
                val maxHour = (ad.hour ?: 0) * hourCounter
                val interval = ad.interval ?: 0

                val hourCache = AdFrequencyLimiter.expressHourCount
                val dayCache = AdFrequencyLimiter.expressDayCount
                val totalCache = AdFrequencyLimiter.expressSumCount
                val lastTime = AdFrequencyLimiter.expressIntervalStartTime

                // All three limits must hold at once. When the last ad fails any of them, only the
                // limits its own counts have reached are widened. Example: an hour limit of 2 with
                // hourCache at 2 raises hourCounter to 2, so the next pass allows 4 per hour.
                if (hourCache < maxHour && dayCache < maxDay && totalCache < maxTotal) {
                    // The interval is in seconds. With interval 30, the ad is eligible only when
                    // more than 30000 ms have passed since expressIntervalStartTime.
                    if (System.currentTimeMillis() - lastTime > interval * 1000) {
                        keepLoading = false
                        dispatchAd(false, ad.ad_id, ad.code)
                        return
                    } else if (index == ads.size - 1) {
                        keepLoading = false
                        AdFrequencyLimiter.resetRecommendCounters()
                        dispatchAd(true, styleData?.final_ad_id ?: "", styleData?.final_ad_code ?: "")
                    }
                } else if (index == ads.size - 1) {
                    // Every ad hit a limit: widen the exhausted limits for the next pass
                    if (hourCache >= maxHour) hourCounter++
                    if (dayCache >= maxDay) dayCounter++
                    if (totalCache >= maxTotal) maxCounter++
                }
            }
        }
    }

    /**
     * adCode must be non-null for ids "1" and "2". Ids "3" and "4" only show a toast, and any
     * other id loads nothing after the listener is notified.
     */
    fun dispatchAd(isFinal: Boolean, adId: String?, adCode: String?) {
        adIdListener?.onAdIdResult(adId)
        when (adId) {
            "1" -> loadCsjAd(isFinal, adCode!!)
            "2" -> loadGdtAd(isFinal, adCode!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    private fun loadCsjAd(isFinal: Boolean, adCode: String) {
        // Only the first returned ad is used. It is counted with recordExpressRequest before
        // rendering, and ExpressRenderListener puts it in the container once rendering succeeds.
        CsjNativeExpressMarginAdLoader().loadNativeExpressAdWithMargin(activity, adCode, object : TTAdNative.NativeExpressAdListener {
            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                ads?.let {
                    AdFrequencyLimiter.recordExpressRequest("csj")
                    val ad = it[0]
                    setupAdCallbacks(activity, ad, container)
                    ad.render()
                }
            }

            override fun onError(code: Int, msg: String?) {
                // A final ad that fails hides the container, which ends the chain. A non-final one
                // re-reads the config and dispatches the slot style's final ad with isFinal true,
                // so at most one retry follows.
                if (isFinal) {
                    container.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetRecommendCounters()
                    val json = SPUtils.getInstance().get("news_detail_recommend_express", "")
                    if (!json.isNullOrEmpty()) {
                        val body = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
                        body.styles?.forEach {
                            // The fallback comes from the style that this slot's position maps to.
                            if (it.style_id == slotStyleId()) {
                                dispatchAd(true, it.final_ad_id, it.final_ad_code)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun loadGdtAd(isFinal: Boolean, adCode: String) {
        GdtNativeExpressMarginAdLoader().loadAd(activity, adCode, object : NativeExpressAD2.AdLoadListener {
            override fun onLoadSuccess(ads: MutableList<NativeExpressADData2>?) {
                // ads must be non-null here; the first ad is counted, the container is emptied,
                // and the ad is rendered through renderGdtAd.
                if (ads!!.size > 0) {
                    AdFrequencyLimiter.recordExpressRequest("gdt")
                    container.removeAllViews()
                    val data = ads[0]
                    renderGdtAd(data, container)
                }
            }

            override fun onNoAD(error: AdError?) {
                // Same fallback as the CSJ error path: hide the container on a final failure,
                // otherwise retry once with the final ad.
                if (isFinal) {
                    container.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetRecommendCounters()
                    val json = SPUtils.getInstance().get("news_detail_recommend_express", "")
                    if (!json.isNullOrEmpty()) {
                        val body = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
                        body.styles?.forEach {
                            if (it.style_id == slotStyleId()) {
                                dispatchAd(true, it.final_ad_id, it.final_ad_code)
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Positions 4 and 16 share style "5". The same mapping picks both the normal style and the
     * fallback, so the two refer to the same style.
     */
    private fun slotStyleId(): String? = when (position) {
        2 -> "8"; 4 -> "5"; 8 -> "6"; 12 -> "10"; 16 -> "5"; 20 -> "7"
        else -> null
    }

    private fun setupAdCallbacks(activity: Activity, ad: TTNativeExpressAd, group: ViewGroup) {
        ad.setExpressInteractionListener(ExpressRenderListener(group))
        setupDislike(activity, ad, group, false)
    }

    /**
     * skip true leaves the ad without a dislike callback; setupAdCallbacks always passes false.
     */
    private fun setupDislike(activity: Activity, ad: TTNativeExpressAd, group: ViewGroup, skip: Boolean) {
        if (!skip) {
            ad.setDislikeCallback(activity, DislikeListener(group))
        }
    }

    private class ExpressRenderListener(private val group: ViewGroup) : TTNativeExpressAd.ExpressAdInteractionListener {
        override fun onAdClicked(view: View?, type: Int) {}
        override fun onAdShow(view: View?, type: Int) {}
        override fun onRenderFail(view: View?, msg: String?, code: Int) {}

        /**
         * The rendered view is detached from any previous parent first, because Android's addView
         * throws if the child already has one.
         */
        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
            group.removeAllViews()
            view?.parent?.let {
                (it as ViewGroup).removeAllViews()
            }
            group.addView(view)
            group.visibility = View.VISIBLE
        }
    }

    private class DislikeListener(private val group: ViewGroup) : TTAdDislike.DislikeInteractionCallback {
        /**
         * Hides both the slot and its parent; the parent must be a ViewGroup or the cast throws.
         */
        override fun onSelected(pos: Int, value: String?) {
            group.removeAllViews()
            group.visibility = View.GONE
            (group.parent as ViewGroup).visibility = View.GONE
        }

        override fun onCancel() {}
        override fun onRefuse() {}
    }

    /**
     * Listeners are attached before render() so that the render callbacks reach them. The view is
     * added only on onRenderSuccess, and onAdClosed destroys the ad after emptying and hiding the
     * container.
     */
    fun renderGdtAd(ad: NativeExpressADData2, adContainer: ViewGroup) {
        adContainer.removeAllViews()
        Log.i(platform, "renderAd:   eCPM level = " + ad.getECPMLevel() + "  Video duration: " + ad.getVideoDuration())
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
                if (ad.getAdView() != null) {
                    adContainer.addView(ad.getAdView())
                    adContainer.visibility = View.VISIBLE
                }
            }

            override fun onRenderFail() {
                Log.i(platform, "onRenderFail: $ad")
            }

            override fun onAdClosed() {
                Log.i(platform, "onAdClosed: $ad")
                adContainer.removeAllViews()
                adContainer.visibility = View.GONE
                ad.destroy()
            }
        })

        // Video events are only logged.
        ad.setMediaListener(object : MediaEventListener {
            override fun onVideoCache() {
                Log.i(platform, "onVideoCache: " + ad)
            }

            override fun onVideoStart() {
                Log.i(platform, "onVideoStart: " + ad)
            }

            override fun onVideoResume() {
                Log.i(platform, "onVideoResume: " + ad)
            }

            override fun onVideoPause() {
                Log.i(platform, "onVideoPause: " + ad)
            }

            override fun onVideoComplete() {
                Log.i(platform, "onVideoComplete: " + ad)
            }

            override fun onVideoError() {
                Log.i(platform, "onVideoError: " + ad)
            }
        })

        ad.render()
    }
}
