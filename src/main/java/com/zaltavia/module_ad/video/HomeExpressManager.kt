/*
 * Fills up to four home-feed ad slots one load at a time, choosing an ad source from a JSON config
 * cached in SPUtils and gated by AdFrequencyLimiter counters. loadAds walks the configured sources
 * and hands the first eligible one to loadAd. Each successful SDK callback stores an AdType with
 * its list position, notifies the AdLoadListener, records the show, then calls loadAds again while
 * fewer than four are held. A failed load goes through loadFinalAd to the style's fallback source,
 * whose own failure ends the chain. The video flag picks the config key, the style id, and which
 * counters are reset and recorded.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ads.ExpressAdManager
import com.zaltavia.module_ad.data.AdType
import com.zaltavia.module_ad.express.InformationAdManager
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * One instance keeps its loaded ads, limit factors and loading flag for its whole lifetime, so a
 * new instance starts again at the first slot.
 */
class HomeExpressManager(val activity: Activity, val video: Boolean = false) {

    /**
     * requestCount minus baseCount is added to every slot position, which shifts the ads down the
     * host list; with both at 0 the positions are 1, 4, 9 and 14.
     */
    private var requestCount = 0
    private var baseCount = 0

    fun setRequestCount(count: Int) {
        requestCount = count
    }

    fun setBaseCount(count: Int) {
        baseCount = count
    }

    private var loadListener: AdLoadListener? = null
    private var closeListener: AdCloseListener? = null
    private var positionListener: PositionListener? = null
    var currentPosition = 0
    val logTag = "HomeExpressManager"

    var ttLoader = InformationAdManager()
    var gdtLoader = ExpressAdManager()

    /**
     * Gates the pass loop in loadAds: it is cleared when a source is picked or after eight passes,
     * and a successful load sets it back to true before asking for the next ad.
     */
    var loading = true

    fun setLoadListener(listener: AdLoadListener?) {
        loadListener = listener
    }

    fun setPositionListener(listener: PositionListener?) {
        positionListener = listener
    }

    /**
     * Multipliers on the configured hour, day and total caps. loadAds raises them after a pass
     * picks nothing, and nothing here lowers them, so the looser caps last for this instance.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1

    /**
     * The config is read again on every call, so a changed config takes effect on the next load.
     */
    fun loadAds() {

        val str = if (video) 
            SPUtils.getInstance().get("ad_express_home_page_new", "")
        else
            SPUtils.getInstance().get("ad_express_home_page_vertical_new", "")

        if(str.isNotEmpty()){
            val busData= JsonUtils.fromJson(str, AdConfig2Data.BusData::class.java)
            var ads:ArrayList<AdConfig2Data.Ads>? = null
            // When several styles share the id, the last one's ads list wins, because the loop
            // keeps overwriting ads.
            busData.styles?.let { style ->
                if(video){
                    for(i in style.indices){
                        if(style[i].style_id == "3"){
                            ads = style[i].ads!!
                        }
                    }
                }else{
                    for(i in style.indices){
                        if(style[i].style_id == "2"){
                            ads = style[i].ads!!
                        }
                    }
                }
            }
            // Up to 8 passes; each pass that finds every source over its limits raises those limits.
            var n = 0
            while (loading) {
                // Eight passes without a pick clear loading and return without requesting any ad.
                if (n == 8) {
                    loading = false
                    return
                }
                n++
                ads?.let {
                    for (i in it.indices) {
                        // Status "0" picks this source at once and skips every frequency check.
                        if (it[i].status == "0") {
                            if (video) {
                                AdFrequencyLimiter.resetHomePageCounters()
                            } else {
                                AdFrequencyLimiter.resetExpressCounters()
                            }
                            loading = false
                            loadAd(false, it[i].ad_id!!, it[i].code!!)
                            return
                        } else {
                            if (video) {
                                AdFrequencyLimiter.resetHomePageCounters()
                            } else {
                                AdFrequencyLimiter.resetExpressCounters()
                            }
                            // The counts read below are loaded for entry i through
                            // loadHomePageCounts after the reset.
                            AdFrequencyLimiter.loadHomePageCounts(it, i)
                            // Caps scale with the factors: a max of "5" with maxFactor 2 gives a
                            // cap of 10.
                            val count = it[i].max!!.toInt() * maxFactor
                            val day = it[i].day!!.toInt() * dayFactor
                            val hour = it[i].hour!!.toInt() * hourFactor
                            val second = it[i].interval!!
                            val hourEx = AdFrequencyLimiter.homePageHourCount
                            val dayEx = AdFrequencyLimiter.homePageDayCount
                            val countEx = AdFrequencyLimiter.homePageSumCount
                            val cEx = AdFrequencyLimiter.homePageIntervalStartTime
                            // Milliseconds since the stored interval start; with interval 30 the
                            // source is due only after more than 30000 ms.
                            val time = System.currentTimeMillis() - cEx
                            val isSecond = time > second * 1000

                            // A source is picked only when it is under all three caps and its
                            // interval has passed; otherwise the next entry is tried.
                            if (hourEx < hour && dayEx < day && countEx < count && isSecond) {
                                loading = false
                                loadAd(false, it[i].ad_id!!, it[i].code!!)
                                return
                            }
                            // After the last entry fails, each cap it reached is loosened for the
                            // next pass: an hour cap of 3 with hourEx 3 makes hourFactor 2, so the
                            // cap becomes 6. An interval that has not passed raises no factor.
                            if (i == it.size - 1) {
                                if (hourEx >= hour) {
                                    hourFactor++
                                }

                                if (dayEx >= day) {
                                    dayFactor++
                                }

                                if (countEx >= count) {
                                    maxFactor++
                                }

                            }
                        }
                    }
                } ?: return
            }
        }
    }

    /**
     * Loaded ads in load order; its size picks the next slot, and loading stops chaining once it
     * holds four.
     */
    val adTypes = mutableListOf<AdType>()

    /**
     * Starts one SDK load for adId "1" or "2". flagFinal marks a fallback load, so that its
     * failure does not trigger another fallback.
     */
    fun loadAd(flagFinal:Boolean, adId:String, codeId:String) {
        when (adId) {
            "1" -> {
                //穿山甲
                ttLoader.loadExpressAd(activity, codeId,
                    object : TTAdNative.NativeExpressAdListener {
                        override fun onError(code: Int, message: String?) {
                            LogUtils.e("onNativeExpressAdLoad", "--csj_error--")
                            // A failed primary load falls back through loadFinalAd; a failed
                            // fallback stops there.
                            loadFinalAd(flagFinal)
                        }

                        override fun onNativeExpressAdLoad(ad: MutableList<TTNativeExpressAd>?) {
                            if (ad == null) return
                            // Slot offset: with requestCount 10 and baseCount 6, i is 4, so the
                            // four ads land at positions 5, 8, 13 and 18.
                            val i = requestCount - baseCount
                            when (adTypes.size) {
                                0 -> {
                                    // Only the first ad of the returned list is kept.
                                    adTypes.add(AdType(adId, 1 + i, ad[0]))
                                }

                                1 -> {
                                    adTypes.add(AdType(adId, 4 + i, ad[0]))
                                }

                                2 -> {
                                    adTypes.add(AdType(adId, 9 + i, ad[0]))
                                }

                                3 -> {
                                    adTypes.add(AdType(adId, 14 + i, ad[0]))
                                }
                            }
                            val adType = adTypes.last()
                            loadListener?.onAdLoaded(adType)

                            if (video) {
                                AdFrequencyLimiter.recordHomePageShow("csj")
                            } else {
                                AdFrequencyLimiter.recordImpression("csj")
                            }

                            // Each success starts the next load, so ads are requested one after
                            // another rather than in parallel.
                            if (adTypes.size < 4) {
                                loading = true
                                loadAds()
                            }
                        }
                    })
            }

            "2" -> {
                //优量汇
                gdtLoader.loadAd(activity, codeId, object : NativeExpressAD2.AdLoadListener {
                    // Same slot, record and chaining steps as the csj branch, with the ad stored
                    // in the gdt field of AdType.
                    override fun onLoadSuccess(ad: MutableList<NativeExpressADData2>?) {
                        if (ad == null) return
                        val i = requestCount - baseCount
                        when (adTypes.size) {
                            0 -> {
                                adTypes.add(AdType(adId, 1 + i, gdt = ad[0]))
                            }

                            1 -> {
                                adTypes.add(AdType(adId, 4 + i, gdt = ad[0]))
                            }

                            2 -> {
                                adTypes.add(AdType(adId, 9 + i, gdt = ad[0]))
                            }

                            3 -> {
                                adTypes.add(AdType(adId, 14 + i, gdt = ad[0]))
                            }
                        }
                        val adType = adTypes.last()
                        loadListener?.onAdLoaded(adType)

                        if (video) {
                            AdFrequencyLimiter.recordHomePageShow("gdt")
                        } else {
                            AdFrequencyLimiter.recordImpression("gdt")
                        }
                        if (adTypes.size < 4) {
                            loading = true
                            loadAds()
                        }
                    }

                    override fun onNoAD(p0: AdError?) {
                        LogUtils.e("load_ad", "${p0?.errorCode}-------------2----${p0?.errorMsg}")
                        // As in the csj branch, a failed primary load falls back once.
                        loadFinalAd(flagFinal)
                    }
                })
            }

            "3" -> {

                // Ids "3" and "4" request nothing, so no load callback follows and no further ads
                // are chained.
                ToastUtil.showToast("加载快手开屏")
            }

            "4" -> {

                ToastUtil.showToast("加载搜狗开屏")
            }

            else -> {

            }
        }
    }

    // Loads the configured fallback ad after a primary source failed.
    fun loadFinalAd(flagFinal:Boolean) {

        // A fallback's own failure ends here, which keeps the fallback from calling itself again.
        if (flagFinal) return

        loading = false
        if (video) {
            AdFrequencyLimiter.resetHomePageCounters()
        } else {
            // Counters are reset as in loadAds before the fallback is requested.
            AdFrequencyLimiter.resetExpressCounters()
        }

        val str = if (video)
            SPUtils.getInstance().get("ad_express_home_page_new", "")
        else
            SPUtils.getInstance().get("ad_express_home_page_vertical_new", "")

        if (str.isNullOrEmpty()) return
        val busData= JsonUtils.fromJson(str, AdConfig2Data.BusData::class.java)
        // Every style with the matching id requests its fallback, so duplicate ids start more than
        // one load.
        busData.styles?.let {
            if(video){
                for(i in it.indices){
                    if(it[i].style_id == "3"){
                        loadAd(true,it[i].final_ad_id!!, it[i].final_ad_code!!)
                    }
                }
            }else{
                for(i in it.indices){
                    if(it[i].style_id == "2"){
                        loadAd(true,it[i].final_ad_id!!, it[i].final_ad_code!!)
                    }
                }
            }
        }
    }

    /**
     * Registers the interaction callbacks and then renders; the host learns that the ad is ready
     * only through onPositionRendered with the stored position.
     */
    private fun renderCsjAd(adType: AdType) {
        adType.csj?.setExpressInteractionListener(object :
            TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                LogUtils.e(logTag, "广告被点击")
            }

            override fun onAdShow(view: View, type: Int) {
                LogUtils.e(logTag, "广告展示")
            }

            override fun onRenderFail(view: View, msg: String, code: Int) {
                LogUtils.e(logTag, "$msg code:$code")
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                // Clears the view's current parent so that the view can be added to another
                // container; Android rejects adding a view that already has a parent.
                if (view.parent != null) {
                    (view.parent as ViewGroup).removeAllViews()
                }
                LogUtils.e(logTag, "渲染成功")
                positionListener?.onPositionRendered(adType.position)
            }
        })
        adType.csj?.render()
    }

    /**
     * Here the position comes in as an argument rather than from an AdType, and it is what both
     * the render and close callbacks report.
     */
    private fun renderGdtAd(ad: NativeExpressADData2, position: Int) {
        Log.i(
            logTag, "renderAd:   eCPM level = " + ad.ecpmLevel + "  Video duration: "
                    + ad.videoDuration
        )
        ad.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(logTag, "onClick: $ad")
            }

            override fun onExposed() {
                Log.i(logTag, "onExposed: $ad")
            }

            override fun onRenderSuccess() {
                Log.i(logTag, "onRenderSuccess: $ad")
                positionListener?.onPositionRendered(position)
            }

            override fun onRenderFail() {
                Log.i(logTag, "onRenderFail: $ad")
            }

            override fun onAdClosed() {
                // Closing destroys the ad before closeListener is told, so the listener receives
                // only the position.
                ad.destroy()
                closeListener?.onAdClosed(position)
            }
        })
        ad.setMediaListener(object : MediaEventListener {
            override fun onVideoCache() {
                Log.i(logTag, "onVideoCache: $ad")
            }

            override fun onVideoStart() {
                Log.i(logTag, "onVideoStart: $ad")
            }

            override fun onVideoResume() {
                Log.i(logTag, "onVideoResume: $ad")
            }

            override fun onVideoPause() {
                Log.i(logTag, "onVideoPause: $ad")
            }

            override fun onVideoComplete() {
                Log.i(logTag, "onVideoComplete: $ad")
            }

            override fun onVideoError() {
                Log.i(logTag, "onVideoError: $ad")
            }

        })
        ad.render()
    }

    /**
     * Called once per successful load with the new AdType, before the next load is chained.
     */
    interface AdLoadListener {
        fun onAdLoaded(adType: AdType)
    }

    /**
     * Receives the position of an ad closed through renderGdtAd.
     */
    interface AdCloseListener {
        fun onAdClosed(position: Int)
    }

    /**
     * Receives the position once a rendered ad view is ready.
     */
    interface PositionListener {
        fun onPositionRendered(position: Int)
    }
}
