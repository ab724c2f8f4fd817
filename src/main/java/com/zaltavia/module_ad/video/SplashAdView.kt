/*
 * Picks and shows one splash ad from a JSON config stored under "ad_splash_new". loadAd takes the
 * style whose style_id is "1" and checks its ad list against frequency counts read from
 * AdFrequencyLimiter. It then calls dispatchAd with either a chosen slot or the style's
 * final_ad_id and final_ad_code. dispatchAd tells the load listener and sends "1" to the CSJ
 * loader and "2" to the GDT helper. When a non-fallback request fails, the stored config is read
 * again and the fallback is dispatched; when a fallback fails, onAdFailed is reported.
 */
package com.zaltavia.module_ad.video

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ads.SplashAdHelper
import com.zaltavia.module_ad.express.CsjSplashAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils
import java.util.Locale

/**
 * 开屏广告封装，负责：
 * 1) 从本地读取开屏配置；
 * 2) 按配置顺序和频控选择广告位，调度穿山甲/优量汇；
 * 3) 回调 callback 给外部感知广告加载与展示状态。
 */
class SplashAdView(
    val activity: Activity,
    val iv: ImageView,
    val fl_skip: FrameLayout,
    val fl_layout: FrameLayout,
    val tv_skip: TextView
) {

    /** 控制配置轮询是否继续（最多10轮兜底） */
    private var loading = true
    /** 频控因子：用于小时/日/总量阈值放宽 */
    private var hourFactor = 1
    /**
     * Only ever incremented within this class and never reset, so raised limits carry over to
     * later loadAd calls on the same instance.
     */
    private var dayFactor = 1
    private var maxFactor = 1


    /**
     * 进入点：读取配置 → 逐项轮询频控 → 选中可展示广告位后调度 → 否则走兜底广告。
     */
    fun loadAd() {
        // A missing key returns the empty default, which sends control to the else branch and
        // reports failure.
        val config = SPUtils.getInstance().get("ad_splash_new", "")
        if (config.isNotEmpty()) {
            val busData = JsonUtils.fromJson(config, AdConfig2Data.BusData::class.java)
            var finalStyle: AdConfig2Data.Style? = null
            var list: ArrayList<AdConfig2Data.Ads>? = null
            busData.styles?.let {
                // The loop has no break, so if several styles have style_id "1", the last one
                // supplies both finalStyle and list.
                for (i in it.indices) {
                    if (busData?.styles!![i].style_id == "1") {
                        finalStyle = busData.styles!![i]
                        list = finalStyle!!.ads!!
                    }
                }
            }

            // list stays null when no style matches, and then no fallback is tried.
            if (list == null) {
                callback?.onAdFailed()
                return
            }

            var i = 0
            loading = true
            // Each pass scans the whole list in order; a break inside the for loop only ends that
            // pass, and loading decides whether another pass runs.
            while (loading) {

                // With an empty list, passes 1 to 10 do nothing and pass 11 dispatches the
                // fallback.
                i++
                if (i > 10) {
                    // 连续 10 轮都未命中，直接走兜底广告
                    AdFrequencyLimiter.resetSplashCounters()
                    dispatchAd(true, finalStyle?.final_ad_id, finalStyle?.final_ad_code)
                    break
                }

                // 顺序尝试各候选广告位，找到符合频控的那个
                for (position in list!!.indices) {
                    // A slot with status "0" is picked without any count checks, so earlier slots
                    // in the list take priority over it.
                    if (list!![position].status == "0") {
                        // 状态为 0 时不做频控，直接调度该广告位
                        loading = false
                        AdFrequencyLimiter.resetSplashCounters()
                        dispatchAd(false, list!![position].ad_id, list!![position].code)
                        break
                    } else {
                        AdFrequencyLimiter.resetSplashCounters()
                        // The counters read below come from AdFrequencyLimiter right after this
                        // reset-and-load pair, so both calls must come before those reads.
                        AdFrequencyLimiter.loadSplashCounts(list!!, position)
                        // The shared factors scale each limit, for example max 5 with maxFactor 2
                        // gives 10; the !! throws if the config leaves the field out.
                        val maxLimit = list!![position].max!! * maxFactor
                        val dayLimit = list!![position].day!! * dayFactor
                        val hourLimit = list!![position].hour!! * hourFactor
                        val interval = list!![position].interval!!
                        val hourCount = AdFrequencyLimiter.adLimitHour
                        val dayCount = AdFrequencyLimiter.adLimitDay
                        val totalCount = AdFrequencyLimiter.adSumCount
                        val lastShow = AdFrequencyLimiter.adIntervalStartTime

                        // All three checks use strict less-than, so an hour count of 3 against a
                        // limit of 3 fails. When the last slot fails, each exceeded limit raises
                        // its factor for the next pass; with hour 2 and count 2, the limit becomes
                        // 4.
                        if (hourCount < hourLimit && dayCount < dayLimit && totalCount < maxLimit) {
                            // 同时满足小时/日/总量 → 看冷却时间
                            if (System.currentTimeMillis() - lastShow > interval * 1000) {
                                // 命中：进入调度
                                loading = false
                                // Reached only once more than interval seconds have passed, for
                                // example interval 30 needs lastShow more than 30000 ms ago.
                                dispatchAd(false, list!![position].ad_id, list!![position].code)
                                break
                            }
                            // 冷却没到就尝试下一项
                            if (position == list!!.size - 1) {
                                // 最后一项也未命中 → 走兜底广告
                                loading = false
                                // The last slot passed the count checks but is still cooling down,
                                // and so were any earlier slots that passed, so the fallback is
                                // used instead.
                                AdFrequencyLimiter.resetSplashCounters()
                                dispatchAd(true, finalStyle?.final_ad_id, finalStyle?.final_ad_code)
                                break
                            }
                        } else if (position == list!!.size - 1) {
                            // 某一频控命中上限，逐步放宽阈值（每轮 +1）
                            if (hourCount >= hourLimit) hourFactor++
                            if (dayCount >= dayLimit) dayFactor++
                            if (totalCount >= maxLimit) maxFactor++
                        }
                    }
                }
            }
        } else {
            // 没有配置，直接通知失败
            callback?.onAdFailed()
        }
    }


    /**
     * 广告平台确定后的回调，参数为平台标识。
     */
    interface AdLoadListener {
        /**
         * Receives the raw adid ("1" to "4") before any SDK request starts.
         */
        fun onLoad(ad_id: String?)
    }

    /**
     * 外部监听器
     */
    private var loadListener: AdLoadListener? = null

    /**
     * 广告回调
     */
    private var callback: SplashCallback? = null

    /**
     * 跳过广告的回调
     */
    private var skipListener: SkipListener? = null

    fun setOnLoadListener(listener: AdLoadListener) {
        loadListener = listener
    }

    /**
     * Must be set before loadAd, because loadAd can report onAdFailed synchronously.
     */
    fun setSplashCallback(listener: SplashCallback) {
        callback = listener
    }

    fun setSkipListener(listener: SkipListener) {
        skipListener = listener
    }


    /**
     * 根据 adid 调度真正的 SDK。
     * - finalResult: 是否为兜底广告位。
     * - adid: 平台标识（1 穿山甲 / 2 优量汇）。
     */
    fun dispatchAd(
        finalResult: Boolean?, adid: String?, code: String?
    ) {
        // Any other value, null included, matches no branch and fires no callback at all.
        when (adid) {
            "1" -> {
                loadListener?.onLoad(adid)
                showCsjAd(finalResult, code)
            }

            "2" -> {
                loadListener?.onLoad(adid)
                showGdtAd(finalResult, code)

            }

            "3" -> loadListener?.onLoad(adid)
            "4" -> loadListener?.onLoad(adid)
        }
    }

    /**
     * 加载穿山甲开屏广告。
     * 成功：回调 onAdLoaded(ad)；
     * 失败：已是兜底广告则回调 onAdFailed，否则回退到兜底广告。
     */
    private fun showCsjAd(finalResult: Boolean?, code: String?) {
        // A null ad still goes to onAdLoaded, and the show is counted as "csj" only when onAdShow
        // fires.
        CsjSplashAdLoader.showSplashAd(
            activity, code!!, iv, object : CsjSplashAdLoader.SplashAdCallback {
                override fun onSplashLoaded(ad: TTSplashAd?) {
                    callback?.onAdLoaded(ad)
                    ad?.setSplashInteractionListener(object :
                        TTSplashAd.AdInteractionListener {
                        override fun onAdClicked(view: View, type: Int) {
                        }

                        override fun onAdShow(view: View, type: Int) {
                            AdFrequencyLimiter.recordSplashShow("csj")
                        }

                        override fun onAdSkip() {
                            // Skip and time-over both end the splash through the same onSkip.
                            skipListener?.onSkip()
                        }

                        override fun onAdTimeOver() {
                            skipListener?.onSkip()
                        }
                    })
                }

                override fun onSplashFailed() {
                    // A failed fallback ends the chain; otherwise exactly one fallback request
                    // follows with finalResult true.
                    if (finalResult!!) {
                        callback?.onAdFailed()
                    } else {
                        /*
                         * 走兜底内容：读取同一份配置的 final_* 字段，再发一次兜底请求。
                         */
                        AdFrequencyLimiter.resetSplashCounters()
                        // The config is read again instead of reusing loadAd's finalStyle, so the
                        // stored values at this moment decide the fallback.
                        val oldCsj = SPUtils.getInstance().get("ad_splash_new", "")
                        if (oldCsj.isEmpty()) {
                            callback?.onAdFailed()
                        } else {
                            val bean = JsonUtils.fromJson(oldCsj, AdConfig2Data.BusData::class.java)
                            bean.styles?.let {
                                // There is no break, so each style with style_id "1" triggers its
                                // own fallback dispatch.
                                for (i in bean.styles!!.indices) {
                                    if (bean.styles!![i].style_id == "1") {
                                        dispatchAd(
                                            true,
                                            bean.styles!![i].final_ad_id,
                                            bean.styles!![i].final_ad_code
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

            })
    }


    @SuppressLint("SetTextI18n")
    private fun showGdtAd(fianalResult: Boolean?, code: String?) {
        // The GDT path shows its skip countdown in fl_skip and the ad in fl_layout.
        fl_skip.visibility = View.VISIBLE
        SplashAdHelper.showSplash(
            activity, code!!, fl_skip, object : SplashAdHelper.SplashCallback {
                override fun onLoaded() {
                    callback?.onAdReceived()
                    // GDT counts the show as soon as the ad loads, while CSJ waits for onAdShow.
                    AdFrequencyLimiter.recordSplashShow("gdt")
                }

                override fun onDismissed() {
                    skipListener?.onSkip()
                }

                override fun onTick(millis: Long) {
                    fl_skip.visibility = View.VISIBLE
                    // Truncating to whole seconds turns 4800 ms into 4 for the label, while 900 ms
                    // becomes 0 and triggers onSkip.
                    val seconds: Int = (millis / 1000f).toInt()
                    if (seconds < 1) {
                        skipListener?.onSkip()
                    } else {
                        tv_skip.text = String.format(Locale.getDefault(), "跳过%ss ", seconds)
                    }
                }

                override fun onError(error: AdError) {
                    // The skip area is hidden before the fallback decision, so a fallback shown on
                    // GDT makes it visible again.
                    fl_skip.visibility = View.GONE
                    if (fianalResult!!) {
                        callback?.onAdFailed()
                    } else {
                        AdFrequencyLimiter.resetSplashCounters()
                        val oldCsj = SPUtils.getInstance().get("ad_splash_new", "")
                        if (oldCsj.isEmpty()) {
                            callback?.onAdFailed()
                        } else {
                            val bean = JsonUtils.fromJson(oldCsj, AdConfig2Data.BusData::class.java)
                            bean.styles?.let {
                                for (i in bean.styles!!.indices) {
                                    if (bean.styles!![i].style_id == "1") {
                                        dispatchAd(
                                            true,
                                            bean.styles!![i].final_ad_id,
                                            bean.styles!![i].final_ad_code
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            })

        // Reads the helper's splashAd after showSplash has been called, and throws if it is still
        // null.
        SplashAdHelper.splashAd!!.fetchAndShowIn(fl_layout)

    }

    //开屏广告回调
    interface SplashCallback {
        /**
         * Only the GDT path fires onAdReceived, and only the CSJ path fires onAdLoaded.
         */
        fun onAdReceived()
        fun onAdLoaded(ad: TTSplashAd?)
        /**
         * Fires when the config is absent, when no style has style_id "1", when a fallback request
         * fails, or when the config is empty during fallback.
         */
        fun onAdFailed()  //  广告请求失败或无广告
    }

    //跳过的回调
    interface SkipListener {
        /**
         * Fired by CSJ skip and time-over, by GDT dismissal, and by a GDT tick under one second.
         */
        fun onSkip()
    }

}
