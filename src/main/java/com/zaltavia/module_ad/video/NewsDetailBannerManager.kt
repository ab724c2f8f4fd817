/*
 * Picks and shows one banner ad in a given container, using a JSON config stored in shared
 * preferences under "news_detail_banner". loadBannerConfig finds the style whose style_id is "19"
 * and walks its ad list. It checks each entry against hour, day, total and interval caps read from
 * AdFrequencyLimiter, then passes the first allowed entry, or the style's final ad, to loadByType.
 * loadByType reports the id to BannerListener and routes to the CSJ or GDT loader, whose callbacks
 * notify StateListener, record impressions and show the container. A failed non-final load falls
 * back once to the final ad, and a failed final load hides the container.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ads.GdtBannerLoader
import com.zaltavia.module_ad.express.CsjBannerAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.DensityUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

class NewsDetailBannerManager(val activity: Activity, val container: ViewGroup) {

    /**
     * Current CSJ ad; a newly loaded ad replaces it only after the old one is destroyed.
     */
    var csjAd: TTNativeExpressAd? = null
    var gdtBanner: UnifiedBannerView? = null
    /**
     * Guards the selection loop and is set false once a load starts; nothing in this class sets it
     * back to true, so later calls to loadBannerConfig skip the loop unless a caller resets it.
     */
    var canLoad = true
    /**
     * Multipliers on the configured hour, day and total caps. They start at 1 and only grow, when
     * the last entry is over a cap, so each further pass allows more loads.
     */
    private var hourScale = 1

    private var dayScale = 1
    private var maxScale = 1
    private var bannerListener : BannerListener? = null
    fun setBannerListener(listener: BannerListener) {
        bannerListener = listener
    }

    /**
     * Frees whichever ads are held; the fields still point at the destroyed objects afterwards.
     */
    fun destroyAds() {
        csjAd?.destroy()
        gdtBanner?.destroy()
    }

    private var stateListener : StateListener? = null
    fun setStateListener(listener: StateListener) {
        stateListener = listener
    }

    interface StateListener{
        fun onLoaded()
        fun onShown()
        fun onFailed()
    }
    fun loadBannerConfig() {
        val bannerJson = SPUtils.getInstance().get("news_detail_banner", "")
        if (bannerJson.isNullOrEmpty()) return

        var finalAd: AdConfig2Data.Style? = null
        var adList: ArrayList<AdConfig2Data.Ads>? = null

        val data = JsonUtils.fromJson(bannerJson, AdConfig2Data.BusData::class.java)
        // If several styles have style_id "19", the last one wins.
        for (item in data.styles.orEmpty()) {
            if (item.style_id == "19") {
                finalAd = item
                adList = item.ads!!
            }
        }

        // No style "19" means nothing loads and no listener is called.
        if (adList == null) return

        // Limits the number of passes: on the eleventh pass the final ad is loaded whatever the
        // counts are.
        var loopCount = 0
        while (canLoad) {
            loopCount++
            if (loopCount > 10) {
                AdFrequencyLimiter.resetBannerTimers()
                loadByType(true,finalAd?.final_ad_id ?: "",finalAd?.final_ad_code ?: "")
                break
            }

            // adList is not null here, because a missing style "19" returned above.
            for ((index, adItem) in adList!!.withIndex()) {
                // Status "0" skips every frequency check and loads this entry at once.
                if (adItem.status == "0") {
                    AdFrequencyLimiter.resetBannerTimers()
                    canLoad = false
                    loadByType(false,adItem.ad_id, adItem.code)
                    return
                }

                AdFrequencyLimiter.resetBannerTimers()
                AdFrequencyLimiter.loadBannerCounts3(adList, index)

                // A missing cap counts as 0, which blocks the entry. For example, hour 3 with
                // hourScale 2 gives hourLimit 6, so the entry passes while hourCount is 5 or less.
                val maxLimit = (adItem.max ?: 0) * maxScale
                val dayLimit = (adItem.day ?: 0) * dayScale
                val hourLimit = (adItem.hour ?: 0) * hourScale
                val intervalLimit = adItem.interval ?: 0

                val hourCount = AdFrequencyLimiter.newsDetailBannerHourCount
                val dayCount = AdFrequencyLimiter.newsDetailBannerDayCount
                val maxCount = AdFrequencyLimiter.newsDetailBannerSumCount
                val lastTime = AdFrequencyLimiter.newsDetailBannerIntervalStartTime

                if (hourCount < hourLimit && dayCount < dayLimit && maxCount < maxLimit) {
                    // interval is in seconds: with interval 30, more than 30000 ms must have
                    // passed since lastTime.
                    if ((System.currentTimeMillis() - lastTime) > intervalLimit * 1000) {
                        canLoad = false
                        loadByType(false,adItem.ad_id, adItem.code)
                        return
                    }

                    // The entry is within its caps but still inside its interval; on the last
                    // entry the final ad is used, otherwise the next entry is tried.
                    if (index == adList.size - 1) {
                        canLoad = false
                        AdFrequencyLimiter.resetBannerTimers()
                        loadByType(true,finalAd?.final_ad_id ?: "",finalAd?.final_ad_code ?: "")
                    }
                } else {
                    // Every ad is capped: widen the exhausted limits for the next pass
                    if (index == adList.size - 1) {
                        // Only the last entry's counts decide which scales grow. For example,
                        // hourCount 4 with hourLimit 4 raises hourScale to 2, so that entry's next
                        // check compares against 8.
                        if (hourCount >= hourLimit) hourScale++
                        if (dayCount >= dayLimit) dayScale++
                        if (maxCount >= maxLimit) maxScale++
                    }
                }
            }
        }
    }

    /**
     * The id reaches BannerListener before routing, even for "3", "4" or unknown ids, which start
     * no ad load. isFinal is passed on so a failing load knows whether a fallback remains.
     */
    fun loadByType(isFinal : Boolean, id: String?, code: String?) {
        bannerListener?.onAdId(id)
        when (id) {
            "1" -> loadCsjBanner(isFinal,code!!)
            "2" -> loadGdtBanner(isFinal, code!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    interface BannerListener {
        fun onAdId(id : String?)
    }

    private fun loadCsjBanner(isFinal : Boolean, code: String) {
        CsjBannerAdLoader().loadBannerAd(activity, code, container as FrameLayout, object : TTAdNative.NativeExpressAdListener {
            // The impression is recorded and onLoaded fires here at load time, before rendering;
            // the view is attached only in onRenderSuccess.
            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                LogUtils.e(AdLogUtils.tag,"---success-------------csj")
                // The previous CSJ ad is destroyed before the new one is stored.
                csjAd?.destroy()
                ads?.let {
                    csjAd = it[0]
                    AdFrequencyLimiter.recordBannerImpression2("csj")
                    stateListener?.onLoaded()
                    bindCsjAd(activity, it[0], container)
                    it[0].render()
                }
            }

            override fun onError(code: Int, message: String?) {
                LogUtils.e(AdLogUtils.tag,"---success-------------csj ------ $code ------ $message")
                // A failing final ad hides the container. Otherwise the final ad is loaded with
                // isFinal true, so a second failure stops instead of retrying.
                if (isFinal){
                    container.visibility = View.GONE
                }else{
                    AdFrequencyLimiter.resetBannerTimers()
                    val bannerJson = SPUtils.getInstance().get("news_detail_banner", "")
                    if (bannerJson.isNullOrEmpty()) return
                    val data = JsonUtils.fromJson(bannerJson, AdConfig2Data.BusData::class.java)
                    for (item in data.styles.orEmpty()) {
                        if (item.style_id == "19") {
                            loadByType(true,item.final_ad_id,item.final_ad_code)
                        }
                    }
                }
            }
        })
    }

    private fun loadGdtBanner(isFinal: Boolean,code: String) {
        val metrics = activity.resources.displayMetrics
        val layoutParams = container.layoutParams
        // Banner width is the screen width minus 30dp; for example, 1080 px at density 3 gives 990
        // px.
        layoutParams.width = metrics.widthPixels - DensityUtils.dp2px(30f)
        container.layoutParams = layoutParams

        gdtBanner?.destroy()
        val gdtLoader = GdtBannerLoader()
        gdtBanner = gdtLoader.showBanner(activity, code, container)

        // The callback is assigned before loadAD below starts the request, so the results reach
        // this listener.
        gdtLoader.callback = (object : GdtBannerLoader.GdtLoadListener {
            override fun onReceived() {
                LogUtils.e(AdLogUtils.tag,"---success-------------gdt -----")
                // Unlike the CSJ path, the impression is recorded only once the GDT banner has
                // been received.
                stateListener?.onShown()
                container.visibility = View.VISIBLE
                AdFrequencyLimiter.recordBannerImpression2("gdt")
            }

            override fun onError(error: AdError?) {
                LogUtils.e(AdLogUtils.tag,"---success-------------gdt------ ${error?.errorMsg} ------ ${error?.errorCode}")
                // Same fallback as the CSJ path: a non-final failure re-reads the config and tries
                // the final ad once.
                if (isFinal){
                    container.visibility = View.GONE
                }else{
                    AdFrequencyLimiter.resetBannerTimers()
                    val splashJson = SPUtils.getInstance().get("news_detail_banner", "")
                    if (splashJson.isNullOrEmpty()) return
                    val configData = JsonUtils.fromJson(splashJson, AdConfig2Data.BusData::class.java)
                    for (item in configData.styles.orEmpty()) {
                        if (item.style_id == "19") {
                            loadByType(true, item.final_ad_id,
                                item.final_ad_code)
                        }
                    }

                }
            }
        })

        gdtBanner?.loadAD()
    }

    private fun bindCsjAd(activity: Activity, ad: TTNativeExpressAd, container: ViewGroup) {
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {}
            override fun onAdShow(view: View?, type: Int) {}
            override fun onRenderFail(view: View?, msg: String?, code: Int) {}
            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                // A View can have only one parent, and addView throws if the rendered view is
                // still attached elsewhere, so it is detached first.
                container.removeAllViews()
                if (view?.parent != null) {
                    (view.parent as ViewGroup).removeAllViews()
                }
                container.addView(view)
                container.visibility = View.VISIBLE
            }
        })
        // hideAd is false here, so every CSJ ad bound by this class gets the dislike callback.
        setupDislike(activity, ad, container, false)
    }

    private fun setupDislike(activity: Activity, ad: TTNativeExpressAd, container: ViewGroup, hideAd: Boolean) {
        if (hideAd) return
        ad.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            // Choosing a dislike reason clears and hides the container and also hides its parent,
            // which is cast to ViewGroup.
            override fun onSelected(position: Int, value: String?) {
                container.removeAllViews()
                container.visibility = View.GONE
                (container.parent as ViewGroup).visibility = View.GONE
            }

            override fun onCancel() {}
            override fun onRefuse() {}
        })
    }
}
