/*
 * Chooses and shows a banner in the given container from the JSON config stored under
 * "short_video_banner", using the same walk as the full-screen manager. Style "18" supplies the
 * entries, and each one is checked against hour, day and total counts scaled by growing
 * multipliers, plus a minimum gap in seconds. loadByType sends the pick to the CSJ express loader
 * (type "1") or a GDT UnifiedBannerView (type "2"). On either failure path, a non-final ad rereads
 * the config and loads the final ad of style "19", while a failed final ad hides the container.
 * The current CSJ ad and GDT view are kept in fields so a later load or destroy() releases them.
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
import com.zaltavia.module_ad.ads.BannerAdManager2
import com.zaltavia.module_ad.express.BannerExpressAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * Banner广告管理器 - 负责Banner广告的加载、状态管理和频率控制
 */
class NativeBannerAdManager(
    val activity: Activity,
    val container: ViewGroup
) {
    /**
     * The current CSJ express ad. It is destroyed before each successful CSJ load replaces it, and
     * released in destroy().
     */
    var expressAd: TTNativeExpressAd? = null
    /**
     * The current GDT banner view. loadGdtBanner destroys it before creating a new one.
     */
    var gdtBanner: UnifiedBannerView? = null
    /**
     * The view placed in the container by a successful CSJ render. It is cleared when the user
     * dislikes the ad.
     */
    var bannerView: View? = null

    /**
     * Public gate for the selection loop, cleared whenever an entry is chosen. It must be set true
     * again before loadBannerAd can pick another ad.
     */
    var runningState = true // 运行状态标识
    /**
     * These factors multiply each entry's hour, day and total limits. They start at 1, rise only
     * when the last entry is over its limits, and are never reset here.
     */
    private var hourMultiplier = 1
    private var dayMultiplier = 1
    private var pageMultiplier = 1 // 总次数上限系数

    private var statusListener: BannerStatusListener? = null
    private var loadListener: BannerLoadListener? = null

    fun setStatusListener(listener: BannerStatusListener) {
        statusListener = listener
    }

    fun setLoadListener(listener: BannerLoadListener) {
        loadListener = listener
    }

    /**
     * 加载Banner广告
     */
    fun loadBannerAd() {
        val json = SPUtils.getInstance().get("short_video_banner", "")
        // Without stored config nothing loads, and the container is left as it is.
        if (json.isNullOrEmpty()) return

        val configData = JsonUtils.fromJson(json, AdConfig2Data.BusData::class.java)
        val styles = configData.styles

        var targetStyle: AdConfig2Data.Style? = null
        var adsList: ArrayList<AdConfig2Data.Ads>? = null
        if (styles != null) {
            for (i in styles.indices) {
                // Regular entries come from style "18". If several styles match, the last one
                // wins.
                if (styles[i].style_id == "18") {
                    targetStyle = styles[i]
                    adsList = styles[i].ads!!
                }
            }
        }

        // iterationCount is local, so each call gets its own ten passes.
        var iterationCount = 0
        // With no style "18" nothing is requested.
        if (adsList == null) return
        while (runningState) {
            // Ten passes without a choice force the style's final ad with isFinal true. A missing
            // final id or code is passed as an empty string.
            if (++iterationCount > 10) {
                AdFrequencyLimiter.resetBannerCounters2()
                val finalAdId = targetStyle?.final_ad_id ?: ""
                val finalAdCode = targetStyle?.final_ad_code ?: ""
                loadByType(true, finalAdId, finalAdCode)
                return
            }
            for (i in adsList!!.indices) {
                // Status "0" entries skip all frequency checks, load at once and end the call.
                if (adsList[i].status == "0") {
                    AdFrequencyLimiter.resetBannerCounters2()
                    runningState = false
                    loadByType(false, adsList[i].ad_id, adsList[i].code)
                    return
                } else {
                    // 处理活动广告
                    AdFrequencyLimiter.resetBannerCounters2()
                    // Counters are reset and then loaded for entry i, so the getters below read
                    // that entry's numbers.
                    AdFrequencyLimiter.loadBannerCounts2(adsList, i)

                    val maxLimit = (adsList[i].max ?: 0) * pageMultiplier
                    val dayLimit = (adsList[i].day ?: 0) * dayMultiplier
                    val hourLimit = (adsList[i].hour ?: 0) * hourMultiplier
                    val timeInterval = adsList[i].interval ?: 0

                    val hourViewCount = AdFrequencyLimiter.getBannerHourShowCount()
                    val dayViewCount = AdFrequencyLimiter.getBannerDayShowCount()
                    val pageViewCount = AdFrequencyLimiter.getBannerTotalShowCount()
                    val lastViewTime = AdFrequencyLimiter.getBannerLastShowTime()

                    // Example: hour 2, day 5 and max 10 with multipliers of 1 accept counts of 1,
                    // 3 and 9. A day count of 5 blocks the entry. A null limit becomes 0, and such
                    // an entry never passes.
                    if (hourViewCount < hourLimit && dayViewCount < dayLimit && pageViewCount < maxLimit) {
                        val timeDiff = System.currentTimeMillis() - lastViewTime
                        // interval is taken as seconds: 15 means the last show must be more than
                        // 15000 ms ago.
                        if (timeDiff > timeInterval * 1000) {
                            runningState = false
                            loadByType(false, adsList[i].ad_id, adsList[i].code)
                            return
                        } else {
                            // 时间间隔不满足，检查是否为最后一个广告
                            if (i == adsList.size - 1) {
                                // Only the last entry falls back to the final ad on a too-short
                                // gap, while earlier entries let the loop try the next one.
                                // Clearing runningState ends the while loop after this pass.
                                runningState = false
                                AdFrequencyLimiter.resetBannerCounters2()
                                val finalAdId = targetStyle?.final_ad_id ?: ""
                                val finalAdCode = targetStyle?.final_ad_code ?: ""
                                loadByType(true, finalAdId, finalAdCode)
                            }
                        }
                    } else {
                        // 频率限制不满足，检查是否为最后一个广告
                        if (i == adsList.size - 1) {
                            // Only the last entry's counts decide which multipliers grow. For
                            // example, max 10 with 10 total shows raises pageMultiplier to 2, so
                            // the next pass allows 20 for every entry.
                            if (hourViewCount >= hourLimit) {
                                hourMultiplier += 1
                            }
                            if (dayViewCount >= dayLimit) {
                                dayMultiplier += 1
                            }
                            if (pageViewCount >= maxLimit) {
                                pageMultiplier += 1
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据广告类型加载对应的Banner广告
     */
    fun loadByType(isFinal: Boolean, type: String?, adId: String?) {
        // The status listener hears every request, including final ones and types with no branch.
        statusListener?.onAdRequest(type)

        // type receives the entry's ad_id and adId its code, as the callers pass them. "3" and "4"
        // only show a toast, and other values do nothing. adId must be non-null for "1" and "2".
        when (type) {
            "1" -> loadCsjBanner(isFinal, adId!!)
            "2" -> loadGdtBanner(isFinal, adId!!)
            "3" -> ToastUtil.showToast("加载快手banner")
            "4" -> ToastUtil.showToast("加载搜狗banner")
        }
    }

    /**
     * 加载穿山甲Banner广告
     */
    private fun loadCsjBanner(isFinal: Boolean, adId: String) {
        // The CSJ path requires the container to be a FrameLayout, because the cast throws
        // ClassCastException for any other ViewGroup.
        val bannerAdLoader = BannerExpressAdLoader()
        bannerAdLoader.loadBannerExpressAdWithSize(
            activity,
            container as FrameLayout,
            adId,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    // A failed final ad hides the container. A failed regular ad resets the banner
                    // counters and loads the final ad of every style with id "19", marked final so
                    // a second failure stops the chain.
                    if (isFinal) {
                        container.visibility = View.GONE
                    } else {
                        AdFrequencyLimiter.resetBannerCounters2()
                        val adConfigJson = SPUtils.getInstance().get("short_video_banner", "")
                        if (!adConfigJson.isNullOrEmpty()) {
                            val adConfig = JsonUtils.fromJson(adConfigJson, AdConfig2Data.BusData::class.java)
                            val adStyles = adConfig.styles
                            if (adStyles != null) {
                                for (j in adStyles.indices) {
                                    if (adStyles[j].style_id == "19") {

                                      loadByType(
                                                true,
                                                adStyles[j].final_ad_id,
                                                adStyles[j].final_ad_code
                                            )

                                    }
                                }
                            }
                        }
                    }
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // The previous express ad is destroyed first, before the new list is checked.
                    if (expressAd != null) {
                        expressAd!!.destroy()
                    }

                    if (ads != null) {
                        // Only the first ad in the list is used, and its impression is counted on
                        // load, before render() produces the view.
                        expressAd = ads[0]
                        // 记录Banner广告展示，统计频率
                        AdFrequencyLimiter.recordBannerImpression("csj")
                        loadListener?.onCsjLoaded()
                        // The interaction listener is installed before render(), so
                        // onRenderSuccess is in place to add the view to the container.
                        setupExpressAd(activity, ads[0], container)
                        ads[0].render()
                    }
                }
            }
        )
    }

    /**
     * 加载广点通Banner广告
     */
    private fun loadGdtBanner(isFinal: Boolean, adId: String) {
        val displayMetrics = activity.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val layoutParams = container.layoutParams
        layoutParams.width = screenWidth
        // Sizes the container to the full screen width at a 640:100 ratio using integer division.
        // For example, a 1080 px wide screen gives 1080*100/640 = 168 px high.
        layoutParams.height = screenWidth * 100 / 640

        container.layoutParams = layoutParams

        if (gdtBanner != null) {
            gdtBanner!!.destroy()
        }

        gdtBanner = BannerAdManager2.showBanner(activity, adId, container)
        // The callback is set on BannerAdManager2 itself, so the one most recently assigned
        // receives events. It is assigned before loadAD(), so the first result reaches this call's
        // handler.
        BannerAdManager2.callback = (object : BannerAdManager2.BannerCallback {
            // The container is shown and the impression counted only when an ad is received.
            override fun onAdReceive() {
                loadListener?.onGdtLoaded()
                container.visibility = View.VISIBLE
                AdFrequencyLimiter.recordBannerImpression("gdt")
            }

            // Uses the same fallback as the CSJ error path: hide the container when the ad is
            // final, otherwise load the final ad of style "19".
            override fun onNoAd(adError: AdError?) {
                if (isFinal) {
                    container.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetBannerCounters2()
                    val adConfigJson = SPUtils.getInstance().get("short_video_banner", "")
                    if (!adConfigJson.isNullOrEmpty()) {
                        val adConfig = JsonUtils.fromJson(adConfigJson, AdConfig2Data.BusData::class.java)
                        val adStyles = adConfig.styles
                        if (adStyles != null) {
                            for (j in adStyles.indices) {
                                if (adStyles[j].style_id == "19") {
                                    loadByType(
                                        true,
                                        adStyles[j].final_ad_id,
                                        adStyles[j].final_ad_code
                                    )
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
     * 设置穿山甲原生Banner广告
     */
    private fun setupExpressAd(
        activity: Activity,
        expressAd: TTNativeExpressAd,
        container: ViewGroup
    ) {
        // Only onRenderSuccess acts here. Clicks, shows and render failures are ignored.
        expressAd.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {

            }

            override fun onAdShow(view: View?, type: Int) {

            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {

            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                // Clears the old banner, then detaches the view from any earlier parent. Android
                // allows a view only one parent, and addView would throw otherwise.
                container.removeAllViews()

                if (view?.parent != null) {
                    (view.parent as ViewGroup).removeAllViews()
                }

                bannerView = view
                container.addView(view)
                container.visibility = View.VISIBLE
            }
        })

        // Dislike handling is installed with isFeed false, the only case setupDislike acts on.
        setupDislike(activity, expressAd, container, false)
    }

    /**
     * 设置不喜欢按钮
     */
    private fun setupDislike(
        activity: Activity,
        expressAd: TTNativeExpressAd,
        container: ViewGroup,
        isFeed: Boolean
    ) {
        // Feed ads get no dislike callback.
        if (!isFeed) {
            expressAd.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String?) {
                    // Choosing a dislike reason removes and hides the banner and drops bannerView.
                    // expressAd is kept until the next load or destroy().
                    container.removeAllViews()
                    container.visibility = View.GONE
                    bannerView = null
                }

                override fun onCancel() {}
                override fun onRefuse() {}
            })
        }
    }

    /**
     * Banner状态监听器
     */
    interface BannerStatusListener {
        fun onAdRequest(adType: String?)
    }

    /**
     * Banner加载监听器
     */
    interface BannerLoadListener {
        fun onCsjLoaded()
        fun onGdtLoaded()
        fun onAdFailed()
    }

    /**
     * 销毁广告资源
     */
    fun destroy() {
        // Releases both SDK objects. It does not clear the container views or change runningState.
        if (expressAd != null) {
            expressAd!!.destroy()
        }
        if (gdtBanner != null) {
            gdtBanner!!.destroy()
        }
    }
}
