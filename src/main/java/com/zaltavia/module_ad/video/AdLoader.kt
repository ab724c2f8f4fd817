/*
 * Picks and shows one express ad for a dialog slot from a JSON config stored in shared preferences
 * under "ad_express_dialog_new", using the style whose style_id is "5". loadAd scans that style's
 * ad entries against per-entry hour, day and total show limits and a minimum interval, and falls
 * back to the style's final ad after ten rounds or when the interval blocks every entry.
 * dispatchAd routes by ad_id to loadCsjAd or loadGdtAd, which show the layout on success and, on a
 * non-final failure, re-read the config and dispatch the final ad. Listeners must be set before
 * loadAd, because they are read when ads are dispatched or loaded.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ads.ExpressAdManager
import com.zaltavia.module_ad.express.InformationAdManager
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.ToastUtil
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * context is cast to Activity in loadGdtAd and before bindAd in loadCsjAd, so passing any other
 * Context fails there with ClassCastException.
 */
class AdLoader(val context: Context) {

    interface AdLoadCallback {
        fun onLoad(adId: String?)
    }

    interface AdExpressListener {
        fun onAdShown()
        fun onAdLoaded(ad: TTNativeExpressAd?)
        fun onAdClicked()
    }

    /**
     * Receives the ad_id of every dispatch, including fallback dispatches and ids that no branch
     * of dispatchAd handles.
     */
    private var loadListener: AdLoadCallback? = null
    /**
     * 设置广告加载回调监听
     */
    fun setOnLoadListener(listener: AdLoadCallback) {
        this.loadListener = listener
    }

    private var expressListener: AdExpressListener? = null

    /**
     * Shared by all GDT loads on this instance; each successful load overwrites its adData before
     * renderAd is called.
     */
    var nativeLoader = ExpressAdManager()

    /**
     * Keeps the retry loop in loadAd running and is set back to true at the start of each call.
     */
    private var loading = true

    /**
     * Multipliers on each entry's hour, day and total limits. One is raised only when the last
     * entry is still over that limit, and none is reset here, so limits keep growing on this
     * instance. For example, with hour = 2, hourCount = 2 and weight 1, the weight becomes 2 and
     * the next round allows 4.
     */
    private var hourWeight = 1

    private var dayWeight = 1

    private var maxWeight = 1

    fun setExpressListener(listener: AdExpressListener) {
        this.expressListener = listener
    }

    fun loadAd(layout: ViewGroup, container: ViewGroup) {
        // A missing or empty config hides the layout and loads nothing.
        val allData: String? = SPUtils.getInstance().get("ad_express_dialog_new", "")
        if (!allData.isNullOrEmpty()) {
            val config = JsonUtils.fromJson(allData, AdConfig2Data.BusData::class.java)
            var targetStyle: AdConfig2Data.Style? = null
            var styleAds: ArrayList<AdConfig2Data.Ads>? = null
            // If several styles carry style_id "5", the last one wins.
            config.styles?.forEachIndexed { index, _ ->
                if (config.styles!!.get(index).style_id == "5") {
                    targetStyle = config.styles!!.get(index)
                    styleAds = config.styles!!.get(index).ads!!
                }

            }
            // 最多重试10轮，之后使用兜底广告
            var i = 0
            // The weights carry over between calls on the same instance.
            loading = true
            // Each round scans entries in order and dispatches the first one that passes. Rounds
            // repeat only while every entry is over a limit, so that the raised weights can admit
            // one.
            while (loading) {
                i++
                if (i > 10) {
                    AdFrequencyLimiter.resetExpressDialogCounters()
                    dispatchAd(true, targetStyle?.final_ad_id, targetStyle?.final_ad_code, layout, container)
                    return
                }
                val adData = styleAds ?: run { layout.visibility = View.GONE; return }
                for (index in adData.indices) {
                    // Status "0" means the entry is dispatched at once, without checking any limit
                    // or interval.
                    if (adData[index].status == "0") {
                        AdFrequencyLimiter.resetExpressDialogCounters()
                        loading = false
                        dispatchAd(false, adData[index].ad_id, adData[index].code, layout, container)
                        return
                    } else {
                        AdFrequencyLimiter.resetExpressDialogCounters()
                        // Counters are reset and then loaded for this entry before the reads
                        // below, so the values do not carry over from the previous entry.
                        AdFrequencyLimiter.loadDialogCounts(
                            adData,
                            index
                        )

                        // A null limit becomes 0, and since 0 times any weight is 0, that entry
                        // always counts as over the limit.
                        val maxLimit = (adData[index].max ?: 0) * maxWeight
                        val dayLimit = (adData[index].day ?: 0) * dayWeight
                        val hourLimit = (adData[index].hour ?: 0) * hourWeight
                        val interval = adData[index].interval ?: 0
                        val hourCount = AdFrequencyLimiter.dialogHourCount
                        val dayCount = AdFrequencyLimiter.dialogDayCount
                        val totalCount = AdFrequencyLimiter.dialogSumCount
                        val lastTime = AdFrequencyLimiter.dialogIntervalStartTime

                        //次数限制和时间限制
                        if (hourCount >= hourLimit || dayCount >= dayLimit || totalCount >= maxLimit) {
                            if (index == adData.size - 1) {
                                // 每小时限制不够时 权重+1
                                if (hourCount >= hourLimit) hourWeight++
                                // 每天限制不够时 权重+1
                                if (dayCount >= dayLimit) dayWeight++
                                // 总限制不够时 权重+1
                                if (totalCount >= maxLimit) maxWeight++
                            }
                        } else {
                            // interval is in seconds and is compared in milliseconds. For example,
                            // interval = 30 requires more than 30000 ms since lastTime.
                            if (System.currentTimeMillis() - lastTime > interval * 1000) {
                                loading = false
                                dispatchAd(false, adData[index].ad_id, adData[index].code, layout, container)
                                return
                            } else {
                                // If the interval blocks the last entry, the final ad is
                                // dispatched and the loop stops. A blocked earlier entry just
                                // falls through to the next one.
                                if (index == adData.size - 1) {
                                    loading = false
                                    AdFrequencyLimiter.resetExpressDialogCounters()
                                    dispatchAd(true, targetStyle?.final_ad_id, targetStyle?.final_ad_code, layout, container)
                                }
                            }
                        }
                    }
                }
            }
        } else {
            layout.visibility = View.GONE
        }
    }

    fun dispatchAd(
        isFinalCall: Boolean,
        adId: String?, code: String?,
        layout: ViewGroup, container: ViewGroup,
    ) {
        // The callback fires before routing, even when the id matches no branch.
        loadListener?.onLoad(adId)
        when (adId) {
            "1" -> {
                // code must be non-null for ids "1" and "2", otherwise the !! throws.
                loadCsjAd(isFinalCall, code!!, layout, container)
            }
            "2" -> {
                loadGdtAd(isFinalCall, code!!, layout, container)
            }
            "3" -> {
                ToastUtil.showToast("加载快手banner")
            }
            "4" -> {
                ToastUtil.showToast("加载搜狗banner")
            }
        }
    }


    private fun loadGdtAd(
        isFinalCall: Boolean,
        code: String,
        layout: ViewGroup,
        container: ViewGroup,
    ) {
        // Only the first returned ad is used, and a null list is ignored without hiding the
        // layout.
        nativeLoader.loadVideoAd(context as Activity, code, object : NativeExpressAD2.AdLoadListener {
            override fun onLoadSuccess(ads: MutableList<NativeExpressADData2>?) {
                if (ads == null) return
                nativeLoader.adData = ads[0]
                // The show is recorded before rendering, and the layout is made visible before
                // onAdShown fires.
                AdFrequencyLimiter.recordDialogShow("gdt")
                layout.visibility = View.VISIBLE
                expressListener?.onAdShown()
                nativeLoader.renderAd(container as FrameLayout)
            }

            override fun onNoAD(error: AdError?) {
                // A failed final ad hides the layout. Any other failure dispatches the style's
                // final ad with isFinalCall = true, so the fallback chain ends after one extra
                // attempt.
                if (isFinalCall) {
                    layout.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetExpressDialogCounters()
                    SPUtils.getInstance().run {
                        val allData: String? = get("ad_express_dialog_new", "")
                        if (!allData.isNullOrEmpty()) {
                            val config = JsonUtils.fromJson(allData, AdConfig2Data.BusData::class.java)
                            config.styles?.forEachIndexed { index, _ ->
                                if (config.styles!!.get(index).style_id == "5") {
                                    dispatchAd(
                                        true,
                                        config.styles!!.get(index).final_ad_id,
                                        config.styles!!.get(index).final_ad_code,
                                        layout,
                                        container
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun loadCsjAd(
        isFinalCall: Boolean,
        code: String,
        layout: ViewGroup,
        container: ViewGroup,
    ) {
        // A new manager is created for every load, unlike the shared nativeLoader used for GDT.
        val loader = InformationAdManager()
        loader.loadInformationAd(context, code, object : InformationAdManager.InformationAdCallback {
            override fun onLoadSuccess(ads: MutableList<TTNativeExpressAd>) {
                AdFrequencyLimiter.recordDialogShow("csj")
                layout.visibility = View.VISIBLE
                val tmp = ads[0]
                // The listener receives the ad before its view is bound and rendered.
                expressListener?.onAdLoaded(tmp)
                bindAd(context as Activity, tmp, container)
                // Rendering triggers onRenderSuccess in bindAd, which places the ad view into
                // container.
                tmp.render()
            }

            override fun onLoadFailed() {
                if (isFinalCall) {
                    layout.visibility = View.GONE
                } else {
                    AdFrequencyLimiter.resetExpressDialogCounters()
                    SPUtils.getInstance().run {
                        val allData: String? = get("ad_express_dialog_new", "")
                        if (!allData.isNullOrEmpty()) {
                            val config = JsonUtils.fromJson(allData, AdConfig2Data.BusData::class.java)
                            config.styles?.forEachIndexed { index, _ ->
                                if (config.styles!!.get(index).style_id == "5") {
                                    dispatchAd(
                                        true,
                                        config.styles!!.get(index).final_ad_id,
                                        config.styles!!.get(index).final_ad_code,
                                        layout,
                                        container
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 绑定广告
     * @param ad               穿山甲广告
     * @param viewGroup        ad渲染的容器
     */
    fun bindAd(
        activity: Activity,
        ad: TTNativeExpressAd,
        viewGroup: ViewGroup,
    ) {
        // Only the render callbacks act here; the click and show callbacks do nothing.
        ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
            override fun onAdClicked(view: View?, type: Int) {
            }

            override fun onAdShow(view: View?, type: Int) {
            }

            override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                Log.e("XXXXXXXXXX", "22222")
                // The container is cleared first so that it holds only this ad's view.
                viewGroup.removeAllViews()
                viewGroup.addView(view)
            }

            override fun onRenderFail(view: View?, msg: String?, code: Int) {
                Log.e("XXXXXXXXXX", "3333333")
            }
        })
        // skip is false, so the dislike callback is always attached for ads bound here.
        bindDislike(activity, ad, viewGroup, false)
    }


    private fun bindDislike(
        activity: Activity?, ad: TTNativeExpressAd?,
        viewGroup: ViewGroup, skip: Boolean,
    ) {
        // When skip is true, no dislike handling is attached.
        if (skip) return
        ad?.setDislikeCallback(activity, object : TTAdDislike.DislikeInteractionCallback {
            override fun onSelected(position: Int, value: String?) {
                // Choosing a dislike reason removes the ad view but leaves the surrounding layout
                // visible.
                viewGroup.removeAllViews()
            }

            override fun onCancel() {

            }

            override fun onRefuse() {

            }
        })
    }


}
