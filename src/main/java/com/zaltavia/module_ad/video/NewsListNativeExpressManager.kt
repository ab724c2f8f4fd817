/*
 * Picks one news-list native express ad for a fixed list position from a cached JSON config, then
 * loads it through the CSJ or GDT SDK and shows it in the given container. loadNewsListAd maps the
 * position to a style and checks that style's ads against the hour, day and total show counts and
 * the minimum interval kept by AdFrequencyLimiter. It hands the chosen ad to dispatchAd, or the
 * style's final ad when none qualifies. dispatchAd routes by type to loadCsjAd or loadGdtAd; a
 * failed normal load retries once with style "8"'s final ad, and a failed final load hides the
 * container. A successful load records a show, destroys the ad it replaces and attaches the view
 * when the SDK reports render success. The loading flag and the three relaxation factors live on
 * the instance, so repeated calls on one manager share them.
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
import com.zaltavia.module_ad.ads.NativeExpressAdPadded
import com.zaltavia.module_ad.express.NativeExpressFullWidthAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.LogUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * 新闻列表信息流广告管理类（穿山甲/优量汇）
 * @param activity 当前Activity
 * @param container 广告容器
 * @param position 新闻列表中的位置（用于定位广告位）
 */
class NewsListNativeExpressManager(
    val activity: Activity,               // 当前页面上下文
    val container: ViewGroup?,            // 广告展示容器
    val position: Int                     // 广告位在列表中的索引
) {

    // 监听接口定义
    interface ExpressLifecycleListener {
        fun onLoaded()                    // 广告加载成功回调
        fun onClosed()                    // 广告关闭回调
        fun onFailed()                    // 广告加载失败回调
    }

    interface RenderListener {
        /**
         * Called only from the CSJ render-success path, after the view is attached and the
         * container made visible; the GDT render path does not call it.
         */
        fun onRendered()                  // 广告渲染完成回调
    }

    // 监听器实例
    private var lifecycleListener: ExpressLifecycleListener? = null
    private var renderListener: RenderListener? = null

    // 设置监听器的方法
    fun setExpressLifecycleListener(listener: ExpressLifecycleListener) {
        this.lifecycleListener = listener
    }

    fun setOnRenderListener(listener: RenderListener) {
        this.renderListener = listener
    }

    // 广告实例
    var csjAd: TTNativeExpressAd? = null               // 穿山甲广告
    var gdtAd: NativeExpressADData2? = null            // 优量汇广告
    /**
     * Set only when a CSJ ad renders successfully, and set back to null by the CSJ dislike
     * callback; the GDT path never assigns it.
     */
    var adView: View? = null                            // 广告渲染View

    /**
     * Receives the type string that dispatchAd was given (the config's ad_id or final_ad_id), not
     * the ad code, before any loading starts.
     */
    private var selectListener: OnAdSelectedListener? = null  // 广告类型选择监听器


    // TAG标签
    var logTag = "NewsListNativeExpressManager"

    // 广告加载状态
    var loading = true

    // 频率限制的放大因子（限制均已达到时逐步放宽）
    private var hourFactor = 1
    /**
     * These factors are instance state and are never lowered, so limits relaxed during one load
     * stay relaxed for later loads on the same manager. They rise only when the last ad in the
     * list is over its limits.
     */
    private var dayFactor = 1
    private var maxFactor = 1

    /**
     * 设置广告选择监听器
     */
    fun setOnAdSelectedListener(listener: OnAdSelectedListener) {
        this.selectListener = listener
    }

    /**
     * 释放广告资源
     */
    fun destroyAds() {
        // Only the SDK objects are destroyed; the fields keep their references and the container
        // keeps whatever views it holds.
        csjAd?.destroy()  // 释放穿山甲广告
        gdtAd?.destroy()  // 释放优量汇广告
    }

    /**
     * 加载新闻列表信息流广告
     * 该函数用于根据配置加载信息流广告，并在符合条件的情况下展示
     */
    fun loadNewsListAd() {


        // 从SharedPreferences获取广告配置数据
        val cacheAdData = SPUtils.getInstance().get("news_list_express", "")

        // An empty or missing cache makes this method a no-op: nothing is dispatched and no
        // listener fires.
        if (!cacheAdData.isNullOrEmpty()) {
            LogUtils.e("NativeExpress", "---------------------")
            // 将缓存的广告数据解析为BusData对象，并获取其样式列表
            val styles = JsonUtils.fromJson(
                cacheAdData,
                AdConfig2Data.BusData::class.java
            ).styles

            // 初始化样式对象和广告列表
            var currentStyle: AdConfig2Data.Style? = null
            // Stays null unless position maps to a style present in the cache; the loop below
            // then falls back to the final ad.
            var ads: ArrayList<AdConfig2Data.Ads>? = null

            // If styles is null, currentStyle and ads stay null. The loop below then makes ten
            // empty passes and dispatches empty type and id strings, which dispatchAd routes to no
            // network.
            styles?.let { styleArr ->
                // 根据position确定广告样式ID
                val styleId = when (position) {
                    // Only positions 2, 4, 8, 12 and 15 map to a style; any other position gets a
                    // null id, so no style is selected. Positions 4 and 15 share style "5".
                    2 -> "8"
                    4 -> "5"
                    8 -> "6"
                    12 -> "10"
                    15 -> "5"
                    else -> null
                }

                // 遍历样式数组，查找匹配的样式ID
                styleId?.let { id ->
                    for (i in styleArr.indices) {
                        // There is no break, so if several styles share the id, the last one in
                        // the array wins.
                        if (styleArr[i].style_id == id) {
                            // 找到匹配的样式，赋值给currentStyle
                            currentStyle = styleArr[i]
                            // 获取该样式下的广告列表
                            ads = styleArr[i].ads
                        }
                    }
                }
            }

            // 初始化计数器，用于限制循环次数
            var i = 0

            // 使用循环不断加载广告，直到满足条件
            while (loading) {
                // Each pass walks the whole ad list. A pass either dispatches an ad and returns,
                // or finishes with the last ad over its limits, which raises the factors for the
                // next pass.
                i++
                // 防止无限循环，设定最大尝试次数为10
                if (i > 10 ) {
                    // 如果尝试次数超过阈值，重置计数并使用默认广告
                    AdFrequencyLimiter.resetExpiredNewsListCounters()
                    // The fallback passes final_ad_id as the ad type and final_ad_code as the ad
                    // id, with noRefresh true, so a failed fallback load hides the container
                    // instead of retrying.
                    val defaultAdId = currentStyle?.final_ad_id ?: ""
                    val defaultAdCode = currentStyle?.final_ad_code ?: ""
                    // dispatchAd calls the selection listener first, then sends "1" to CSJ and "2"
                    // to GDT and only shows a toast for "3" or "4"; for any other value, including
                    // an empty string, it loads nothing.
                    dispatchAd(true, defaultAdId, defaultAdCode)
                    return
                }

                // 遍历广告列表，尝试加载每个广告
                ads?.let { adList ->

                    for (index in 0 until adList.size) {
                        // 状态为"0"时直接加载该广告
                        if (adList[index].status == "0") {
                            // An ad with status "0" is dispatched right away, skipping every count
                            // limit and the interval check.
                            AdFrequencyLimiter.resetExpiredNewsListCounters()
                            // Once loading is false, later calls on this instance skip the while
                            // loop completely unless a caller sets it back to true.
                            loading = false
                            dispatchAd(false, adList[index].ad_id, adList[index].code)
                            return
                        }

                        // 重置过期的广告计数器
                        AdFrequencyLimiter.resetExpiredNewsListCounters()
                        // Called with the list and current index before the getters below, which
                        // read the counters it leaves for this ad.
                        AdFrequencyLimiter.loadExpressCounts2(adList, index)
                        // 获取广告加载限制数据
                        val maxX = (adList[index].max?:0) *maxFactor
                        // Worked example: day = 5 with dayFactor 2 gives dayX = 10. A null limit
                        // becomes 0 and stays 0 under any factor, so no count can ever pass it,
                        // and such a list runs the loop to its ten-pass cap.
                        val dayX = (adList[index].day?:0) * dayFactor
                        val hourX = (adList[index].hour?:0) * hourFactor
                        // Interval is in seconds; it is multiplied by 1000 below to compare with
                        // the millisecond difference from lastShowTime.
                        val loadInterval = adList[index].interval?:0

                        val hourCount = AdFrequencyLimiter.getNewsListHourCount()
                        val dayCount = AdFrequencyLimiter.getNewsListDayCount()
                        val totalCount = AdFrequencyLimiter.getNewsListTotalCount()
                        val lastShowTime = AdFrequencyLimiter.getNewsListLastShowTime()

                        // 检查是否所有限制条件均满足
                        if ((hourCount < hourX) && (dayCount < dayX) && (totalCount < maxX)) {
                            // 检查是否达到广告的加载间隔
                            if (System.currentTimeMillis() - lastShowTime > loadInterval * 1000) {
                                // 终止循环并返回广告数据
                               loading = false
                                // This ad is below all three limits and its interval has elapsed.
                                dispatchAd(false, adList[index].ad_id, adList[index].code)
                                return
                            } else {
                                // 间隔未到且已是最后一个广告，使用兜底广告
                                if (index == adList.size - 1) {
                                    // If the interval has not elapsed on an earlier ad, the for
                                    // loop simply tries the next ad; only the last ad falls back
                                    // to the style's final ad.
                                    loading = false
                                    AdFrequencyLimiter.resetExpiredNewsListCounters()
                                    val defaultAdId = currentStyle?.final_ad_id ?: ""
                                    val defaultAdCode = currentStyle?.final_ad_code ?: ""
                                    dispatchAd(true, defaultAdId, defaultAdCode)
                                    return
                                }
                            }
                        } else {
                            // 如果是广告列表的最后一个元素，提升限制因子
                            if (index == adList.size - 1) {
                                // Only the counts read for the last ad decide which factors rise.
                                // Example: hour = 3 and hourCount = 3 gives hourX = 3, which
                                // fails; hourFactor becomes 2, so the next pass has hourX = 6 and
                                // passes if the other limits allow.
                                if (hourCount >= hourX) hourFactor++
                                if (dayCount >= dayX) dayFactor++
                                if (totalCount >= maxX) maxFactor++
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据广告类型和广告ID加载相应的广告
     * @param noRefresh 为true时加载失败直接隐藏容器，不再尝试兜底广告
     * @param adType 广告类型标识
     * @param adId 广告ID
     */
    fun dispatchAd(noRefresh: Boolean, adType: String?, adId: String?) {
        // 调用选择监听器的广告选择回调
        selectListener?.onAdSelected(adType)

        // 根据广告类型执行不同的加载逻辑
        adType?.let { type ->
            when (type) {
                "1" -> loadCsjAd(noRefresh, adId!!)
                "2" -> loadGdtAd(noRefresh, adId!!)
                "3" -> ToastUtil.showToast("加载快手banner")
                "4" -> ToastUtil.showToast("加载搜狗banner")
            }
        }
    }
    /**
     * 加载CSJ广告。
     * @param noRefresh 为true时加载失败直接隐藏容器。
     * @param adId 广告ID。
     */
    private fun loadCsjAd(noRefresh: Boolean, adId: String) {
        // 使用NativeExpressFullWidthAdLoader全屏宽度广告加载器来加载广告
        val adLoader = NativeExpressFullWidthAdLoader()
        // The container is not touched here; the view is added later by the render-success
        // callback set up in setupCsjInteraction.
        adLoader.loadNativeExpressAdFullWidth(activity, adId, object : TTAdNative.NativeExpressAdListener {
            // 当广告加载失败时调用
            override fun onError(code: Int, message: String?) {
                LogUtils.e("loadGdtNewsListExpress", "error---$code--------$message------------gdt")
                // 如果不需要刷新广告，则隐藏广告容器
                if (noRefresh) {
                    // noRefresh is true for fallback dispatches, so a second failure ends here and
                    // no further retry chain starts.
                    container?.visibility = View.GONE
                } else {
                    // 重置过期的广告计数，并尝试加载兜底广告
                    AdFrequencyLimiter.resetExpiredNewsListCounters()
                    // 从缓存中获取广告配置信息
                    val cacheAdData = SPUtils.getInstance().get("news_list_express", "")
                    if (!cacheAdData.isNullOrEmpty()) {
                        val styles = JsonUtils.fromJson(cacheAdData, AdConfig2Data.BusData::class.java).styles
                        // 遍历广告样式，重新加载广告
                        styles?.apply {
                            for (index in 0 until styles.size) {
                                // The retry always uses style "8"'s final ad, whatever position
                                // this manager serves. If several styles have id "8", each one is
                                // dispatched.
                                if (styles[index].style_id == "8") {
                                    dispatchAd(true, styles[index].final_ad_id, styles[index].final_ad_code)
                                }
                            }
                        }
                    }
                }
            }

            // 当广告加载成功时调用
            override fun onNativeExpressAdLoad(ads: MutableList<TTNativeExpressAd>?) {
                LogUtils.e("loadGdtNewsListExpress", "success-----------------------csj")
                // 销毁旧的广告视图
                csjAd?.destroy()
                // A null list leaves the container unchanged. The show is recorded when the ad
                // loads, before rendering succeeds or fails.
                ads?.let { adList ->
                    // 保存新的广告视图
                    csjAd = adList[0]
                    // 记录广告显示次数
                    AdFrequencyLimiter.recordNewsListExpressShow("csj")
                    // 获取第一个广告，并绑定到容器上
                    val ad = adList[0]
                    // The interaction listener has to be in place before render() below, so the
                    // render-success callback is received.
                    setupCsjInteraction(activity, ad, container)
                    // 渲染广告
                    ad.render()
                }
            }


        })
    }

    /**
     * 根据传入的参数加载 GDT 广告
     *
     * @param noRefresh 为true时加载失败直接隐藏容器
     * @param adId 广告ID
     */
    private fun loadGdtAd(noRefresh: Boolean, adId: String) {
        // 使用NativeExpressAdPadded加载广告
        NativeExpressAdPadded().loadAd(activity, adId, object : NativeExpressAD2.AdLoadListener {
            // 广告加载失败时的处理逻辑
            override fun onNoAD(err: AdError?) {
                LogUtils.e(
                    "loadGdtNewsListExpress",
                    "error---${err?.errorCode}--------${err?.errorMsg}------------gdt"
                )
                // 如果不允许刷新广告，则隐藏容器
                if (noRefresh) {
                    container?.visibility = View.GONE
                } else {
                    // 允许刷新广告，尝试加载兜底广告
                    AdFrequencyLimiter.resetExpiredNewsListCounters()
                    val cacheAdData = SPUtils.getInstance().get("news_list_express", "")
                    if (!cacheAdData.isNullOrEmpty()) {
                        val styles = JsonUtils.fromJson(
                            cacheAdData,
                            AdConfig2Data.BusData::class.java
                        ).styles
                        // 根据不同的样式ID，分派广告加载请求
                        styles?.let {
                            for (index in styles.indices) {
                                // Same fallback as the CSJ error path: style "8"'s final ad with
                                // noRefresh true.
                                if (styles[index].style_id == "8") {
                                    dispatchAd(
                                        true,
                                        styles[index].final_ad_id,
                                        styles[index].final_ad_code
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // 广告加载成功时的处理逻辑
            override fun onLoadSuccess(adList: MutableList<NativeExpressADData2>?) {
                LogUtils.e("loadGdtNewsListExpress", "success-----------------------gdt")
                // 清理旧的广告数据
                gdtAd?.destroy()
                // An empty list leaves the container as it was, even though the previous GDT ad
                // has already been destroyed just above.
                if (adList!!.size > 0) {
                    // 获取并记录新的广告数据
                    gdtAd = adList[0]
                    // As on the CSJ path, the show is counted at load time, not when the ad is
                    // exposed.
                    AdFrequencyLimiter.recordNewsListExpressShow("gdt")
                    container?.removeAllViews()
                    // 渲染广告
                    renderGdtAd(adList[0], container)
                }
            }
        })
    }




    /**************************** 穿山甲广告处理 *****************************/
    /**
     * 配置CSJ广告的交互。
     *
     * @param activity 上下文Activity，用于展示广告。
     * @param item 要交互的TTNativeExpressAd对象。
     * @param b ViewGroup容器，用于放置广告视图。
     */
    private fun setupCsjInteraction(activity: Activity, item: TTNativeExpressAd, b: ViewGroup?) {
        item.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            // 广告点击回调
            override fun onAdClicked(view: View?, type: Int) {

            }

            // 广告展示回调
            override fun onAdShow(view: View?, type: Int) {
            }

            // 广告渲染失败回调
            override fun onRenderFail(view: View?, message: String?, code: Int) {

            }

            // 广告渲染成功回调
            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                // Render success may run after other views reach the container, so it is cleared
                // first to hold exactly one ad view.
                b?.removeAllViews()
                // Android refuses to add a view that already has a parent, so the old parent is
                // emptied first; this removes every child of that parent, not only this view.
                if (view?.parent != null) {
                    (view.parent as ViewGroup).removeAllViews()
                }
                this@NewsListNativeExpressManager.adView = view
                b?.addView(view)
                b?.visibility = View.VISIBLE

                renderListener?.onRendered()
            }
        })

        // false means the dislike callback is always installed for CSJ ads loaded here.
        setupCsjDislike(activity, item, b, false)
    }


    /**
     * 设置CSJ广告的不喜欢推荐回调。
     *
     * @param activity 上下文Activity，用于展示广告。
     * @param item 要配置的TTNativeExpressAd对象。
     * @param b ViewGroup容器，用于放置广告视图。
     * @param hideOnFailure 为true时不设置不喜欢回调。
     */
    private fun setupCsjDislike(activity: Activity, item: TTNativeExpressAd, b: ViewGroup?, hideOnFailure: Boolean) {
        if (!hideOnFailure) {
            item.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, reason: String?) {
                    // Choosing a dislike reason empties and hides the container and also its
                    // parent, so the list row collapses.
                    b?.removeAllViews()
                    b?.visibility = View.GONE
                    (b?.parent as ViewGroup).visibility = View.GONE
                    // Clears the CSJ view reference so adView no longer points at the removed
                    // view.
                    this@NewsListNativeExpressManager.adView = null
                }

                override fun onCancel() {}

                override fun onRefuse() {}
            })
        }
    }

    /**************************** GDT广告处理 *****************************/
    /**
     * 渲染GDT广告。
     *
     * @param ad 广告数据对象。
     * @param c ViewGroup容器，用于放置广告视图。
     */
    fun renderGdtAd(ad: NativeExpressADData2, c: ViewGroup?) {
        // Clears stale content right away; the new view is added only after the SDK reports render
        // success.
        c?.removeAllViews()

        Log.i(logTag, "renderAd:" +
                "   eCPM level = " + ad.ecpmLevel +
                "  Video duration: " + ad.videoDuration )

        // 设置广告事件监听
        ad.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(logTag, "onClick: $ad")
            }

            override fun onExposed() {
                Log.i(logTag, "onExposed: $ad")
            }

            override fun onRenderSuccess() {
                Log.i(logTag, "onRenderSuccess: $ad")
                // Cleared again because rendering finishes asynchronously and other views may have
                // been added in the meantime.
                c?.removeAllViews()
                // 渲染成功，展示广告View
                if (ad.adView != null) {
                    // If the SDK returns no view, the container stays empty and its visibility is
                    // not changed.
                    c?.let {
                        c.addView(ad.adView)
                        c.visibility = View.VISIBLE
                    }
                }
            }

            override fun onRenderFail() {
                Log.i(logTag, "onRenderFail: $ad")
            }

            // Closing hides the container and destroys this ad.
            override fun onAdClosed() {
                // 广告关闭按钮点击回调
                Log.i(logTag, "onAdClosed: $ad")
                c?.removeAllViews()
                c?.visibility = View.GONE
                ad.destroy()
            }
        })
        // The media callbacks only log. Both listeners are set before the render() call at the
        // end, so no early event is missed.
        ad.setMediaListener(object : MediaEventListener{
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

        // 调用 render 方法后，会启动广告的渲染过程
        ad.render()
    }

    // 定义一个接口 OnAdSelectedListener
    interface OnAdSelectedListener {
        // 接口中定义了一个函数 onAdSelected，该函数接受一个字符串类型的参数 adId
        fun onAdSelected(adId: String?)
    }
}
