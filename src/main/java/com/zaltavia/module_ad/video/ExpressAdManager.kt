/*
 * Chooses and shows one short-video express ad inside fl_container, picking between two ad SDKs
 * from a JSON config stored in SPUtils under "short_video_express". loadShortVideoExpress walks
 * the ad entries of style "34", checks each against hourly, daily, total and interval limits read
 * from AdFrequencyLimiter, and hands the chosen entry to dispatchAd, which routes it to loadCsjAd
 * or loadGdtAd. Each loader keeps its ad in csjAd or gdtAd, records the load with
 * AdFrequencyLimiter, reports through AdStateListener and attaches the view once rendering
 * succeeds. When a regular entry fails to load, the style's final ad is dispatched instead; if the
 * final ad fails, the container is hidden.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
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
 * activity is handed to both SDK loaders and to the dislike callback; fl_container receives the
 * rendered ad view and is hidden on a final failure or a dislike.
 */
class ExpressAdManager(val activity: Activity,
                       val fl_container: ViewGroup) {

    /**
     * Used only as the log tag in renderGdtAd; the network is chosen in dispatchAd, not here.
     */
    val platform = "gdt"     // csj  gdt
    /**
     * Holds the latest loaded ad of each network, so a new successful load can destroy the
     * previous one and destroyAds can release both.
     */
    var csjAd: TTNativeExpressAd? = null
    var gdtAd: NativeExpressADData2? = null

    private var typeListener: AdTypeListener? = null
    private var stateListener: AdStateListener? = null

    /**
     * Guards the selection loop. It is set false on the dispatch paths inside the entry loop, and
     * nothing in this class sets it true again, so later calls parse the config and return unless
     * a caller resets it.
     */
    var loadable = true
    /**
     * Multipliers on every entry's hour, day and max limits. Each starts at 1, grows by one on
     * each pass where the last entry reaches that limit, and is kept across calls. Example: hour
     * limit 2 with hourly count 2 fails 2 < 2, so hourFactor becomes 2 and the next pass allows 4.
     */
    private var hourFactor = 1
    private var dayFactor = 1
    private var maxFactor = 1
    /**
     * The view last added to the container by either render-success handler.
     */
    var adView: View? = null

    /**
     * A network whose field is still null is skipped.
     */
    fun destroyAds() {
        csjAd?.destroy()
        gdtAd?.destroy()
    }

    fun setTypeListener(listener: AdTypeListener) {
        typeListener = listener
    }

    fun setStateListener(listener: AdStateListener) {
        stateListener = listener
    }

    fun loadShortVideoExpress() {
        // An empty or missing config ends the call with nothing loaded and no listener called.
        var json = SPUtils.getInstance().get("short_video_express","")
        if (json.isNullOrEmpty()) {
            return
        }

        // Only the style with style_id "34" is used. If several match, the last one wins. A match
        // must carry a non-null ads list; without a match nothing is loaded.
        var body = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var style: AdConfig2Data.Style? = null
        var styles: ArrayList<AdConfig2Data.Style>? = body.styles
        if (styles  != null) {
            for (i in styles.indices) {
                if (styles[i].style_id =="34") {
                    ads = styles[i].ads!!
                    style = styles[i]
                }
            }
        }

        // Counts passes over the entry list; on the eleventh pass the style's final ad is
        // dispatched, which ends the loop when the limits never loosen enough.
        var randomCount = 0
        while (loadable) {
            randomCount++
            if (randomCount > 10) {
                // 终极广告
                AdFrequencyLimiter.resetExpiredCounters2()
                // Missing final values become empty strings, which match no branch in dispatchAd,
                // so only typeListener is notified.
                var finalAdId = style?.final_ad_id?:""
                var finalAdCode = style?.final_ad_code?:""
                dispatchAd(true, finalAdId, finalAdCode)
                return
            }
            // Without a matching style there are no entries, so the call ends here on the first
            // pass.
            var adsList = ads ?: return

            for (i in adsList.indices)
            {
                // Status "0" skips all frequency checks and dispatches this entry at once.
                if (adsList[i].status == "0") {
                    AdFrequencyLimiter.resetExpiredCounters2()
                    loadable = false
                    dispatchAd(false, adsList[i].ad_id, adsList[i].code)
                    return
                }

                AdFrequencyLimiter.resetExpiredCounters2()
                // Called for entry i before its expressHourCount, expressDayCount, expressSumCount
                // and expressIntervalStartTime fields are read below.
                AdFrequencyLimiter.loadExpressCounts(adsList, i)
                // A missing limit counts as 0, and 0 times any factor stays 0, so such an entry
                // fails the check below whenever its count is 0 or more.
                var modelMaxFactor = (adsList[i].max?:0) *maxFactor
                var modelDayFactor = (adsList[i].day?:0) *dayFactor
                var modelHourFactor = (adsList[i].hour?:0) *hourFactor
                var modelInterval = adsList[i].interval?:0

                var cHours = AdFrequencyLimiter.expressHourCount
                var cDays = AdFrequencyLimiter.expressDayCount
                var cCounts = AdFrequencyLimiter.expressSumCount
                var cTimes = AdFrequencyLimiter.expressIntervalStartTime

                if (cHours < modelHourFactor && cDays < modelDayFactor && cCounts < modelMaxFactor) {
                    // The interval is in seconds and is compared with milliseconds since the
                    // interval start: interval 30 with a start 20,000 ms ago gives 20000 > 30000,
                    // false, so this entry is not dispatched.
                    if (System.currentTimeMillis() - cTimes > modelInterval * 1000) {
                        loadable = false
                        dispatchAd(false, adsList[i].ad_id, adsList[i].code)
                        return
                    }

                    // If the last entry is within its counts but still inside its interval, the
                    // final ad is dispatched rather than looping again.
                    if (i == ads.size -1) { // 最后一个
                        loadable = false
                        // 清除已过期的缓存
                        AdFrequencyLimiter.resetExpiredCounters2()

                        // 终极广告位
                        var finalAdId = style?.final_ad_id?:""
                        var finalAdCode = style?.final_ad_code?:""
                        dispatchAd(true, finalAdId, finalAdCode)
                    }

                }else { // 超频限流
                    // Factors grow only from the last entry's counts; an earlier entry over its
                    // limits just hands over to the next one.
                    if (i == ads.size -1) { // 最后一个
                        if (cHours >= modelHourFactor) {
                            hourFactor = hourFactor + 1
                        }
                        if (cDays >= modelDayFactor) {
                            dayFactor = dayFactor + 1
                        }
                        if (cCounts >= modelMaxFactor) {
                            maxFactor = maxFactor + 1
                        }
                    }
                }
            }
        }
    }

    /**
     * The second argument selects the network and the third is passed to the loader. "1" and "2"
     * need a non-null third argument, "3" and "4" only show a toast, and any other value, null
     * included, does nothing beyond notifying typeListener.
     */
    fun dispatchAd(isFinalAd: Boolean, adType:String?, adId: String?) {
        typeListener?.onTypeSelected(adType)
        when(adType) {
            "1" -> { // 穿山甲
                loadCsjAd(isFinalAd, adId!!)
            }
            "2" -> { // 优量汇
                loadGdtAd(isFinalAd, adId!!)
            }
            "3" -> { // 快手
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> { // 搜狗
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }


    /**
     * 穿山甲
     */
    private fun loadCsjAd(isFinalAd: Boolean, adId:String){
        val  loader =  CsjExpressAdLoader()
        loader.loadNativeExpressAdFixed(activity, adId, object: TTAdNative.NativeExpressAdListener{
            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                csjAd?.destroy()
                if (ads != null) {
                    csjAd = ads[0]
                    AdFrequencyLimiter.recordShortVideoExpress("csj")
                    // The frequency record and onCsjLoaded follow the load, not the render; the
                    // view appears only in onRenderSuccess.
                    stateListener?.onCsjLoaded()
                    // Listeners are attached before render() so its result reaches the
                    // onRenderSuccess handler.
                    bindCsjListeners(activity, ads[0], fl_container)
                    ads[0].render()
                }
            }

            override fun onError(code: Int, message: String?) {
                LogUtils.e("----->", "---------${code}--------${message}-" +
                        "------------------onError")
                 // A failed final ad ends the chain: onLoadFailed is reported and the container is
                 // hidden.
                 if (isFinalAd) {
                     stateListener?.onLoadFailed()
                     fl_container.visibility = View.GONE
                 } else {
                     // A failed regular entry falls back to the final ad of style "34" from the
                     // stored config, dispatched with isFinalAd true so a second failure stops at
                     // the branch above; each matching style dispatches once.
                     AdFrequencyLimiter.resetExpiredCounters2()
                     // 返回终极广告位
                     var json = SPUtils.getInstance().get("short_video_express","")
                     if (json.isNullOrEmpty()) {
                         return
                     }
                     var body = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
                     var styles: ArrayList<AdConfig2Data.Style>? = body.styles
                     if (styles  != null) {
                         for (i in styles.indices) {
                             if (styles[i].style_id =="34") {
                                 dispatchAd(true, styles[i].final_ad_id, styles[i].final_ad_code)
                             }
                         }
                     }
                 }
            }
        })
    }
    private fun bindCsjListeners(activity: Activity, ad: TTNativeExpressAd, container: ViewGroup) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener{
            override fun onAdClicked(view: View?, type: Int) {

            }

            override fun onAdShow(view: View?, type: Int) {

            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {

            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                container.removeAllViews()
                // A View can have only one parent and addView throws if it already has one, so the
                // rendered view is detached from any earlier parent first.
                var viewViewGrounp = view?.parent
                if (viewViewGrounp != null) {
                    (viewViewGrounp as ViewGroup).removeAllViews()
                }

                // The cast requires the container's parent to be a FrameLayout; the params object
                // is changed in place, shifting the container 8 dp upward.
                var layoutParams: FrameLayout.LayoutParams=  container.layoutParams as FrameLayout.LayoutParams

                //  向上偏移
                layoutParams.topMargin = -(DensityUtils.dp2px(8.0f))

                // The ad view takes the width and height values from the container's params.
                view?.layoutParams = ViewGroup.LayoutParams(layoutParams.width, layoutParams.height)
                adView = view
                container.addView(view)
                container.visibility = View.VISIBLE
            }
        })
        // With false, the dislike choice is handled by DislikeListener on the container.
        setDislikeCallback(activity, ad, container, false)
    }
    /**
     * Choosing a dislike reason empties and hides the container it was built with; cancel and
     * refuse leave the ad shown.
     */
    private class DislikeListener(private val  group: ViewGroup) :TTAdDislike.DislikeInteractionCallback {
        override fun onSelected(position: Int, value: String?) {
            group.removeAllViews()
            group.visibility = View.GONE
        }

        override fun onCancel() {

        }

        override fun onRefuse() {

        }

    }
    /**
     * Only a false isCSJUI installs a callback; the one call here passes false.
     */
    private fun setDislikeCallback(activity: Activity, ad: TTNativeExpressAd, group: ViewGroup, isCSJUI: Boolean) {
        if (!isCSJUI) {
            ad.setDislikeCallback(activity, DislikeListener(group))
        }
    }


    /**
     * 优量汇
     */
    private fun loadGdtAd(isFinalAd: Boolean, adId:String){
        val adFullWidth = NativeExpressAdFullWidth()
        adFullWidth.loadAd(activity, adId, object: NativeExpressAD2.AdLoadListener {
            override fun onLoadSuccess(ads: MutableList<NativeExpressADData2>?) {
                gdtAd?.destroy()
                // ads is forced non-null; an empty list loads nothing and calls no listener.
                if (ads!!.size > 0) {
                    gdtAd = ads[0]
                    AdFrequencyLimiter.recordShortVideoExpress("gdt")
                    stateListener?.onGdtLoaded()
                    fl_container.removeAllViews()
                    renderGdtAd(ads[0], fl_container)
                }
            }

            override fun onNoAD(error: AdError?) {
                LogUtils.e("----->", "gdt----------------------------AdError")
                // Same outcome as the CSJ branch: a failed final ad reports onLoadFailed and hides
                // the container.
                if (isFinalAd) {
                    stateListener?.onLoadFailed()
                    fl_container.visibility = View.GONE
                } else {
                    // Falls back to the style's final ad with isFinalAd true, so a failing final
                    // ad cannot dispatch again.
                    AdFrequencyLimiter.resetExpiredCounters2()
                    // 返回终极广告位
                    var json = SPUtils.getInstance().get("short_video_express","")
                    if (json.isNullOrEmpty()) {
                        return
                    }
                    var body = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
                    var styles: ArrayList<AdConfig2Data.Style>? = body.styles
                    if (styles  != null) {
                        for (i in styles.indices) {
                            if (styles[i].style_id =="34") {
                                dispatchAd(true, styles[i].final_ad_id, styles[i].final_ad_code)
                            }
                        }
                    }
                }
            }
        })
     }
    /**
     * Both listeners are set before render() at the end, so the render callbacks reach them; the
     * container is filled only in onRenderSuccess.
     */
    fun renderGdtAd(ad: NativeExpressADData2, mAdContainer: ViewGroup) {
        mAdContainer.removeAllViews()
        Log.i(platform, "renderAd:   eCPM level = " + ad.getECPMLevel() + "  Video duration: " + ad.videoDuration)
        ad.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(platform, "onClick: $ad")
            }

            override fun onExposed() {
                Log.i(platform, "onExposed: $ad")
            }

            override fun onRenderSuccess() {
                Log.i(platform, "onRenderSuccess: $ad")
                // Clears anything added between the first removal and this callback, so the
                // container holds only this ad's view.
                mAdContainer.removeAllViews()
                if (ad.adView != null) {
                    adView = ad.adView
                    mAdContainer.addView(ad.adView)
                    mAdContainer.visibility = View.VISIBLE
                }
            }

            override fun onRenderFail() {
                Log.i(platform, "onRenderFail: $ad")
            }

            // Closing the ad empties and hides the container and destroys the ad.
            override fun onAdClosed() {
                Log.i(platform, "onAdClosed: $ad")
                mAdContainer.removeAllViews()
                mAdContainer.visibility = View.GONE
                ad.destroy()
            }
        })
        // 设置播放器相关的回调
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

    /**
     * Receives the value dispatchAd routes on, before any loading starts, whether or not a branch
     * matches it.
     */
    interface AdTypeListener {
        fun onTypeSelected(adType: String?)
    }

    /**
     * The two loaded callbacks fire on load, before rendering; onLoadFailed fires only when a
     * final ad fails.
     */
    interface AdStateListener {
        fun onCsjLoaded()
        fun onGdtLoaded()
        fun onLoadFailed()
    }
}
