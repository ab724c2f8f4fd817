/*
 * Chooses one ad entry from a stored JSON config and starts it through one of four loaders, for
 * six kinds of ad. Each show method reads the string under "ad_video_dialog_new" and takes the
 * style whose id is "20". It then walks that style's ads, comparing each entry's hour, day and max
 * caps and its interval against counts held by AdFrequencyLimiter. The flag canRetry and three
 * scale fields are shared by every show method. The chosen entry goes to a dispatch method, which
 * reports the platform to the load listener and routes to a private load method. Each load method
 * forwards loader events to that kind's listener, and on a first failure re-reads the config and
 * dispatches the style's final ad once, marked as the final fallback.
 */
package com.zaltavia.module_ad.video

import android.app.Activity
import android.view.View
import com.qq.e.comm.util.AdError
import com.zaltavia.module_ad.ads.GdtAdLoader
import com.zaltavia.module_ad.e.VideoAdHelper
import com.zaltavia.module_ad.express.CsjAdLoader
import com.zaltavia.module_ad.rewardvideo.SigmobAdLoader
import com.zaltavia.module_ad.utils.AdFrequencyLimiter
import com.zaltavia.module_ad.utils.JsonUtils
import com.zaltavia.utils.bean.AdConfig2Data
import com.zaltavia.utils.sp.SPUtils

/**
 * One instance holds a single Activity, which is passed to every loader call, along with its own
 * selection state. The six show methods run their selection synchronously on the calling thread.
 * Loader events arrive later and go to whichever listener is stored for that kind when each event
 * fires.
 */
class AdVideoManager(val activity: Activity) {

    /**
     * Set to false by a dispatch from the selection loop of a show method, which ends that loop.
     * Each show method sets it back to true before its loop. The fallback taken after 10 passes is
     * the one dispatch that leaves it true.
     */
    private var canRetry: Boolean = true
    /**
     * Multiplier on each entry's hour cap. It starts at 1 and only grows, by one each time the
     * last entry of a pass has an hour count at or above its scaled cap. Nothing here lowers it,
     * and all six show methods, and every later call on this instance, share it. Example: hour 3
     * at scale 1 gives a cap of 3; after a pass where the last entry's count is 3, the scale is 2
     * and the cap is 6.
     */
    private var hourScale: Int = 1
    /**
     * Multiplier on each entry's day cap. It follows the same rule as hourScale but is raised
     * independently, so after a few failed passes the three scales can differ.
     */
    private var dayScale: Int = 1
    /**
     * Multiplier on each entry's max cap. It is raised only when the last entry's max count has
     * reached its scaled cap, and it is never lowered on this instance.
     */
    private var maxScale: Int = 1

    /**
     * Receives the platform string of every dispatch before the when picks a loader. It therefore
     * also hears values that load nothing, including null.
     */
    private var loadListener: AdLoadListener? = null

    /**
     * Receives events only from showVideoAd and from the four load methods that dispatchVideoAd
     * reaches. While it is null those events are dropped, because every call goes through a safe
     * call.
     */
    private var videoListener: VideoAdListener? = null
    /**
     * Used only by showRewardAd and by the reward load methods reached from dispatchRewardAd.
     */
    private var rewardListener: RewardAdListener? = null

    /**
     * Used only by showFullScreenAd and by the full-screen load methods reached from
     * dispatchFullScreenAd.
     */
    private var fullScreenListener: FullScreenAdListener? = null
    /**
     * Used only by showSplashAd and by the splash load methods reached from dispatchSplashAd.
     */
    private var splashListener: SplashAdListener? = null

    /**
     * Used only by showInterstitialAd and by the interstitial load methods reached from
     * dispatchInterstitialAd.
     */
    private var interstitialListener: InterstitialAdListener? = null

    /**
     * Used only by showBannerAd and by the banner load methods reached from dispatchBannerAd.
     */
    private var bannerListener: BannerAdListener? = null

    /**
     * Replaces any earlier load listener, since only one is held. Set it before calling a show
     * method to hear that call's first dispatch, because onLoad fires synchronously inside the
     * show method.
     */
    fun setLoadListener(listener: AdLoadListener) {
        loadListener = listener
    }

    /**
     * The load callbacks read this field when each event arrives, not when showVideoAd ran. A
     * listener set after the show call therefore still receives the later events of that ad.
     */
    fun setVideoListener(listener: VideoAdListener) {
        videoListener = listener
    }

    /**
     * Replacing this while a reward ad is playing sends that ad's remaining events to the new
     * listener.
     */
    fun setRewardListener(listener: RewardAdListener) {
        rewardListener = listener
    }

    /**
     * Replacing this while a full-screen ad is playing sends that ad's remaining events to the new
     * listener.
     */
    fun setFullScreenListener(listener: FullScreenAdListener) {
        fullScreenListener = listener
    }

    /**
     * Replacing this while a splash ad is playing sends that ad's remaining events to the new
     * listener.
     */
    fun setSplashListener(listener: SplashAdListener) {
        splashListener = listener
    }

    /**
     * Replacing this while an interstitial ad is playing sends that ad's remaining events to the
     * new listener.
     */
    fun setInterstitialListener(listener: InterstitialAdListener) {
        interstitialListener = listener
    }

    /**
     * Replacing this while a banner ad is playing sends that ad's remaining events to the new
     * listener.
     */
    fun setBannerListener(listener: BannerAdListener) {
        bannerListener = listener
    }

    /**
     * 广告加载监听器接口
     */
    interface AdLoadListener {
        /**
         * 开始加载指定平台的广告时回调
         */
        fun onLoad(ad_id: String?)

    }

    /**
     * 广告状态监听器接口
     */
    interface VideoAdListener {
        /**
         * Called from the reward callback of each loader the video kind uses: onRewardVerified,
         * onRewarded (two loaders) and onRewardVerify.
         */
        fun onAdShown()

        /**
         * Only the path through loadCsjVideo calls this method.
         */
        fun onAdClosed()

        fun onAdClicked()

        fun onAdReward()

        fun onAdSkipped()

        fun onAdCompleted()

        fun onAdFailed()

        fun onAdError()

        fun onAdReady()

        /**
         * Called when the stored config is null or empty, when no style has id "20", and when a
         * load dispatched with isFinalFallback true reports an error. When a first load error
         * re-reads the config and finds no config or no style "20", this interface gets no call at
         * all.
         */
        fun onAdFinished()

    }

    /**
     * 广告状态监听器接口
     */
    interface RewardAdListener {
        /**
         * Fired by loadCsjReward, loadGdtReward, loadSigmobReward and loadRsReward from their
         * reward callbacks.
         */
        fun onAdShown()

        /**
         * Only loadCsjReward calls this method.
         */
        fun onAdClosed()

        fun onAdClicked()

        fun onAdReward()

        fun onAdSkipped()

        fun onAdCompleted()

        fun onAdFailed()

        fun onAdError()

        fun onAdReady()

        /**
         * Called by showRewardAd when there is no usable config or no style "20", and by a reward
         * load method whose final-fallback load fails.
         */
        fun onAdFinished()

    }


    /**
     * 广告状态监听器接口
     */
    interface FullScreenAdListener {
        /**
         * Fired from the reward callback of each of the four full-screen load methods.
         */
        fun onAdShown()

        fun onAdClosed()

        fun onAdClicked()

        fun onAdReward()

        fun onAdSkipped()

        fun onAdCompleted()

        fun onAdFailed()

        fun onAdError()

        fun onAdReady()

        /**
         * Called by showFullScreenAd when there is no config or no style "20", and when a
         * full-screen load started as the final fallback fails.
         */
        fun onAdFinished()

    }

    /**
     * 广告状态监听器接口
     */
    interface SplashAdListener {
        /**
         * Fired from the reward callback of each of the four splash load methods.
         */
        fun onAdShown()

        fun onAdClosed()

        fun onAdClicked()

        fun onAdReward()

        fun onAdSkipped()

        fun onAdCompleted()

        fun onAdFailed()

        fun onAdError()

        fun onAdReady()

        /**
         * Called by showSplashAd when there is no config or no style "20", and when a splash load
         * started as the final fallback fails.
         */
        fun onAdFinished()

    }

    /**
     * 广告状态监听器接口
     */
    interface InterstitialAdListener {
        /**
         * Fired from the reward callback of each of the four interstitial load methods.
         */
        fun onAdShown()

        fun onAdClosed()

        fun onAdClicked()

        fun onAdReward()

        fun onAdSkipped()

        fun onAdCompleted()

        fun onAdFailed()

        fun onAdError()

        fun onAdReady()

        /**
         * Called by showInterstitialAd when there is no config or no style "20", and when an
         * interstitial load started as the final fallback fails.
         */
        fun onAdFinished()

    }

    /**
     * 广告状态监听器接口
     */
    interface BannerAdListener {
        /**
         * Fired from the reward callback of each of the four banner load methods.
         */
        fun onAdShown()

        fun onAdClosed()

        fun onAdClicked()

        fun onAdReward()

        fun onAdSkipped()

        fun onAdCompleted()

        fun onAdFailed()

        fun onAdError()

        fun onAdReady()

        /**
         * Called by showBannerAd when there is no config or no style "20", and when a banner load
         * started as the final fallback fails.
         */
        fun onAdFinished()

    }


    /**
     * 显示视频广告
     */
    fun showVideoAd(width: Int, height: Int, view: View, slot: Int) {
        // The config is read and parsed again on every call, so a change to the stored string
        // takes effect on the next show without any reset in this class.
        val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
        // Null and empty are handled alike. The video listener hears onAdFinished, and neither
        // onLoad nor any AdFrequencyLimiter method is called.
        if (adDataJson.isNullOrEmpty()) {
            videoListener?.onAdFinished()
            return
        }
        // From the parsed object only styles is read. Through the chosen style, its ads and its
        // final ad id and code are used.
        var appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var style: AdConfig2Data.Style? = null
        // Only style "20" is used. If several styles carry that id, the last one wins. A matching
        // style whose ads is null throws at the !! here. If no style matches, the listener gets
        // onAdFinished and nothing is loaded.
        appBean.styles?.let {
            for (i in it.indices) {
                if (it[i].style_id == "20") {
                    ads = it[i].ads!!

                    style = it[i]
                }
            }
        }

        // Reached with ads null when styles itself is null, or when no style has id "20".
        if (ads == null) {
            videoListener?.onAdFinished()
            return
        }

        // frequencyNum counts passes over the ads list. It is local, so each call gets its own 10
        // passes, while the scales raised during those passes stay on the instance.
        var frequencyNum = 0
        // canRetry is reset here because an earlier show call on this instance, of any kind, may
        // have left it false.
        canRetry = true
        // A pass ends in one of four ways. It can dispatch an entry and return. It can send the
        // final ad at the last entry and clear canRetry. It can run past the last entry after that
        // entry's counts reached its caps, which raises the scales for the next pass. Or it finds
        // an empty list and does nothing.
        while (true) {
            // This check is how the loop ends after the final ad is dispatched from the cap branch
            // below.
            if (!canRetry) {
                return
            }
            // Example: if every pass fails, frequencyNum becomes 11 at the start of the eleventh
            // pass. Exactly 10 full passes therefore run before the final ad is tried.
            frequencyNum++
            if (frequencyNum > 10) {
                // resetExpiredVideoRewardCounters runs right before every dispatch in this method,
                // including this one, as well as before each entry's counters are loaded.
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                // Sends the style's final_ad_id and final_ad_code. If the id is null or not "1" to
                // "4", dispatchVideoAd reports it to onLoad and loads nothing. If the id matches a
                // platform but the code is null, the !! there throws.
                dispatchVideoAd(true, style?.final_ad_id, style?.final_ad_code, width, height, view, slot)
                return
            }
            // ads was checked for null above, so this !! does not throw. An empty list makes every
            // pass do nothing, and the tenth pass is followed by the fallback.
            ads!!.let { ad ->
                for (j in ad.indices) {
                    // An entry with status "0" is sent at once, ahead of any cap or interval
                    // check, and ends the call. Entries after it in the list are never looked at.
                    if (ad[j].status.equals("0")) {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        canRetry = false
                        dispatchVideoAd(false, ad[j].ad_id, ad[j].code, width, height, view, slot)
                        return
                    }
                    // The reset and then loadRewardCounters(ad, j) run for each entry before its
                    // counts are read. The four getters below therefore return whatever that call
                    // loaded for this index.
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    AdFrequencyLimiter.loadRewardCounters(ad, j)
                    // Each cap is the entry's value times the instance scale, with a null field
                    // counted as 0. Since 0 times any scale stays 0, an entry whose hour, day or
                    // max is null or 0 passes the check below only if that count is negative.
                    val rMaxCount = (ad[j].max ?: 0) * maxScale
                    val rDayCount = (ad[j].day ?: 0) * dayScale
                    val rHourCount = (ad[j].hour ?: 0) * hourScale
                    // interval is taken as seconds: it is multiplied by 1000 below and compared
                    // with a difference in milliseconds.
                    val rInterval = ad[j].interval ?: 0
                    val cachedRewardHour = AdFrequencyLimiter.getRewardHourCount()
                    val cachedRewardDay = AdFrequencyLimiter.getRewardDayCount()
                    val cachedRewardMax = AdFrequencyLimiter.getRewardMaxCount()
                    val cachedRewardInterval = AdFrequencyLimiter.getRewardLastShowTime()
                    // All three counts must be strictly below their caps. Example: with hour 2,
                    // day 5, max 20 and all scales 1, counts of 1, 4 and 19 pass. An hour count of
                    // 2 fails even when the other two are below.
                    if (cachedRewardHour < rHourCount && cachedRewardDay < rDayCount && cachedRewardMax < rMaxCount) {
                        // The last show time from the limiter is subtracted from the current
                        // wall-clock time in milliseconds, so the result follows the device clock.
                        val timeElapsed = System.currentTimeMillis() - cachedRewardInterval
                        // Example: interval 30 gives 30000 ms. A last show 45000 ms ago passes and
                        // this entry is sent; one 20000 ms ago does not, and the walk moves to the
                        // next entry.
                        if (timeElapsed > rInterval * 1000) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchVideoAd(false, ad[j].ad_id, ad[j].code, width, height, view, slot)
                            return
                        }
                        // Only the last entry takes this branch: when it is under every cap but
                        // still inside its interval, the style's final ad is sent instead. There
                        // is no return here, but j is the last index, so the for loop ends and the
                        // cleared canRetry stops the while on its next check.
                        if (j == ad.size - 1) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchVideoAd(true, style?.final_ad_id, style?.final_ad_code, width, height, view, slot)
                        }
                    } else {
                        // Scales change only when the last entry fails a cap. An earlier entry
                        // that fails is just skipped. Each scale whose count reached its cap goes
                        // up by one, and the while starts another pass with the larger caps.
                        if (j == ad.size - 1) {
                            // Example: the last entry has hour 2, an hour count of 2 and hourScale
                            // 1. Cap 2 is reached, so hourScale becomes 2 and the next pass
                            // compares 2 with a cap of 4. The day and max scales are raised only
                            // if their own counts had reached their caps.
                            if (cachedRewardHour >= rHourCount) {
                                hourScale++
                            }
                            if (cachedRewardDay >= rDayCount) {
                                dayScale++
                            }
                            if (cachedRewardMax >= rMaxCount) {
                                maxScale++
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示激励广告
     */
    fun showRewardAd(width: Int, view: View) {
        // Runs the same selection as showVideoAd, dispatching through dispatchRewardAd and
        // reporting to rewardListener. It shares canRetry and the scales with the other show
        // methods.
        val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
        // An empty config ends the call with rewardListener.onAdFinished, before canRetry or any
        // scale is touched.
        if (adDataJson.isNullOrEmpty()) {
            rewardListener?.onAdFinished()
            return
        }
        var appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var style: AdConfig2Data.Style? = null
        appBean.styles?.let {
            for (i in it.indices) {
                if (it[i].style_id == "20") {
                    // Throws if the matching style has null ads. If no style matches, the
                    // listener gets onAdFinished and nothing is loaded.
                    ads = it[i].ads!!

                    style = it[i]
                }
            }
        }

        // styles being null, or holding no id "20", both lead here.
        if (ads == null) {
            rewardListener?.onAdFinished()
            return
        }

        var frequencyNum = 0
        // Setting canRetry here also resets it for the other show methods, since all six share the
        // field. A call that ends through the 10-pass fallback leaves it true for the next caller.
        canRetry = true
        while (true) {
            if (!canRetry) {
                return
            }
            frequencyNum++
            if (frequencyNum > 10) {
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                dispatchRewardAd(true, style?.final_ad_id, style?.final_ad_code, width, view)
                return
            }
            ads!!.let { ad ->
                for (j in ad.indices) {
                    // Only status "0" skips the checks. Any other status goes through the caps and
                    // the interval.
                    if (ad[j].status.equals("0")) {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        canRetry = false
                        dispatchRewardAd(false, ad[j].ad_id, ad[j].code, width, view)
                        return
                    }
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // loadRewardCounters receives the whole list plus the index. Which entry's
                    // data it loads is decided inside the limiter.
                    AdFrequencyLimiter.loadRewardCounters(ad, j)
                    val rMaxCount = (ad[j].max ?: 0) * maxScale
                    val rDayCount = (ad[j].day ?: 0) * dayScale
                    val rHourCount = (ad[j].hour ?: 0) * hourScale
                    val rInterval = ad[j].interval ?: 0
                    val cachedRewardHour = AdFrequencyLimiter.getRewardHourCount()
                    val cachedRewardDay = AdFrequencyLimiter.getRewardDayCount()
                    val cachedRewardMax = AdFrequencyLimiter.getRewardMaxCount()
                    val cachedRewardInterval = AdFrequencyLimiter.getRewardLastShowTime()
                    // Example with raised scales: day 5 with dayScale 3 gives a cap of 15, so a
                    // day count of 12 now passes where it failed at scale 1.
                    if (cachedRewardHour < rHourCount && cachedRewardDay < rDayCount && cachedRewardMax < rMaxCount) {
                        val timeElapsed = System.currentTimeMillis() - cachedRewardInterval
                        // A passing entry is sent with isFinalFallback false, so a load error on
                        // it gets one more try with the style's final ad.
                        if (timeElapsed > rInterval * 1000) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchRewardAd(false, ad[j].ad_id, ad[j].code, width, view)
                            return
                        }
                        if (j == ad.size - 1) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            // The final ad sent here carries isFinalFallback true, so if that load
                            // fails the reward path ends in rewardListener.onAdFinished rather
                            // than another fallback.
                            dispatchRewardAd(true, style?.final_ad_id, style?.final_ad_code, width, view)
                        }
                    } else {
                        // Because this runs only at the last index, a list whose earlier entries
                        // fail but whose last entry passes never raises any scale.
                        if (j == ad.size - 1) {
                            if (cachedRewardHour >= rHourCount) {
                                hourScale++
                            }
                            if (cachedRewardDay >= rDayCount) {
                                dayScale++
                            }
                            if (cachedRewardMax >= rMaxCount) {
                                maxScale++
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 显示全屏广告
     */
    fun showFullScreenAd(width: Int) {
        // Reads the same key as the other five show methods, so one stored config drives every
        // kind of ad.
        val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (adDataJson.isNullOrEmpty()) {
            fullScreenListener?.onAdFinished()
            return
        }
        var appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var style: AdConfig2Data.Style? = null
        appBean.styles?.let {
            for (i in it.indices) {
                if (it[i].style_id == "20") {
                    // Throws if the matching style has null ads. If no style matches, the
                    // listener gets onAdFinished and nothing is loaded.
                    ads = it[i].ads!!

                    style = it[i]
                }
            }
        }

        // Reached when no style "20" exists; fullScreenListener then hears onAdFinished and no
        // loader is started.
        if (ads == null) {
            fullScreenListener?.onAdFinished()
            return
        }

        var frequencyNum = 0
        // The while below ends only by returning: through a dispatch that clears this flag, or
        // through the 10-pass fallback.
        canRetry = true
        while (true) {
            if (!canRetry) {
                return
            }
            // frequencyNum starts at 0 on each call, so the 10-pass limit does not carry over
            // between calls, while the scales raised in those passes do.
            frequencyNum++
            if (frequencyNum > 10) {
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                dispatchFullScreenAd(true, style?.final_ad_id, style?.final_ad_code, width)
                return
            }
            ads!!.let { ad ->
                for (j in ad.indices) {
                    // A status "0" entry is sent even if its counts are over every cap.
                    if (ad[j].status.equals("0")) {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        canRetry = false
                        dispatchFullScreenAd(false, ad[j].ad_id, ad[j].code, width)
                        return
                    }
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // Counters are loaded per entry inside the pass. An entry later in the list is
                    // compared with its own loaded counts, not with those of the entry before it.
                    AdFrequencyLimiter.loadRewardCounters(ad, j)
                    val rMaxCount = (ad[j].max ?: 0) * maxScale
                    val rDayCount = (ad[j].day ?: 0) * dayScale
                    val rHourCount = (ad[j].hour ?: 0) * hourScale
                    val rInterval = ad[j].interval ?: 0
                    val cachedRewardHour = AdFrequencyLimiter.getRewardHourCount()
                    val cachedRewardDay = AdFrequencyLimiter.getRewardDayCount()
                    val cachedRewardMax = AdFrequencyLimiter.getRewardMaxCount()
                    val cachedRewardInterval = AdFrequencyLimiter.getRewardLastShowTime()
                    // These are the same three caps the other show methods check. Because the
                    // scales are shared, failures seen by any show method raise the caps here too.
                    if (cachedRewardHour < rHourCount && cachedRewardDay < rDayCount && cachedRewardMax < rMaxCount) {
                        val timeElapsed = System.currentTimeMillis() - cachedRewardInterval
                        // The seconds-to-milliseconds product is an Int compared with the elapsed
                        // difference; Kotlin widens the Int for the comparison.
                        if (timeElapsed > rInterval * 1000) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchFullScreenAd(false, ad[j].ad_id, ad[j].code, width)
                            return
                        }
                        // A last entry that is under its caps but inside its interval sends the
                        // style's final ad with the full-screen width.
                        if (j == ad.size - 1) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchFullScreenAd(true, style?.final_ad_id, style?.final_ad_code, width)
                        }
                    } else {
                        // Example: the last entry has max 10 and a max count of 10 at maxScale 1.
                        // maxScale becomes 2, so on the next pass the max cap is 20.
                        if (j == ad.size - 1) {
                            if (cachedRewardHour >= rHourCount) {
                                hourScale++
                            }
                            if (cachedRewardDay >= rDayCount) {
                                dayScale++
                            }
                            if (cachedRewardMax >= rMaxCount) {
                                maxScale++
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 显示开屏广告
     */
    fun showSplashAd(width: Int, height: Int) {
        // An unset or empty config string gives splashListener.onAdFinished and no dispatch.
        val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (adDataJson.isNullOrEmpty()) {
            splashListener?.onAdFinished()
            return
        }
        var appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var style: AdConfig2Data.Style? = null
        appBean.styles?.let {
            for (i in it.indices) {
                if (it[i].style_id == "20") {
                    // Throws if the matching style has null ads. If no style matches, the
                    // listener gets onAdFinished and nothing is loaded.
                    ads = it[i].ads!!

                    style = it[i]
                }
            }
        }

        // No style "20" means no ads list, so the call ends here without a dispatch.
        if (ads == null) {
            splashListener?.onAdFinished()
            return
        }

        var frequencyNum = 0
        // canRetry is shared, so this assignment also undoes a false left by a show call of
        // another kind.
        canRetry = true
        while (true) {
            if (!canRetry) {
                return
            }
            frequencyNum++
            if (frequencyNum > 10) {
                // The fallback after 10 passes is sent with both width and height. Like every
                // dispatch in this method, it comes right after a counter reset.
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                dispatchSplashAd(true, style?.final_ad_id, style?.final_ad_code, width, height)
                return
            }
            ads!!.let { ad ->
                for (j in ad.indices) {
                    // Status "0" entries are taken in list order; the first one found wins, even
                    // if an earlier entry was only skipped for its interval.
                    if (ad[j].status.equals("0")) {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        canRetry = false
                        dispatchSplashAd(false, ad[j].ad_id, ad[j].code, width, height)
                        return
                    }
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    AdFrequencyLimiter.loadRewardCounters(ad, j)
                    // Example: max 50, day 8, hour 2 with scales 1, 2 and 3 give caps of 50, 16
                    // and 6.
                    val rMaxCount = (ad[j].max ?: 0) * maxScale
                    val rDayCount = (ad[j].day ?: 0) * dayScale
                    val rHourCount = (ad[j].hour ?: 0) * hourScale
                    val rInterval = ad[j].interval ?: 0
                    val cachedRewardHour = AdFrequencyLimiter.getRewardHourCount()
                    val cachedRewardDay = AdFrequencyLimiter.getRewardDayCount()
                    val cachedRewardMax = AdFrequencyLimiter.getRewardMaxCount()
                    val cachedRewardInterval = AdFrequencyLimiter.getRewardLastShowTime()
                    // With the caps from the example above, counts of 49, 15 and 5 pass, while an
                    // hour count of 6 sends the walk on to the next entry.
                    if (cachedRewardHour < rHourCount && cachedRewardDay < rDayCount && cachedRewardMax < rMaxCount) {
                        val timeElapsed = System.currentTimeMillis() - cachedRewardInterval
                        if (timeElapsed > rInterval * 1000) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchSplashAd(false, ad[j].ad_id, ad[j].code, width, height)
                            return
                        }
                        // This branch and the scale branch below are exclusive for the last entry:
                        // it either sends the final ad now or raises the scales for another pass.
                        if (j == ad.size - 1) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchSplashAd(true, style?.final_ad_id, style?.final_ad_code, width, height)
                        }
                    } else {
                        // Any earlier entry that fails its caps leaves the scales untouched; only
                        // the last entry's counts can raise them.
                        if (j == ad.size - 1) {
                            if (cachedRewardHour >= rHourCount) {
                                hourScale++
                            }
                            if (cachedRewardDay >= rDayCount) {
                                dayScale++
                            }
                            if (cachedRewardMax >= rMaxCount) {
                                maxScale++
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示插屏
     */
    fun showInterstitialAd() {
        // The interstitial kind takes no sizes or view. Everything it needs comes from this config
        // string and the stored Activity.
        val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (adDataJson.isNullOrEmpty()) {
            interstitialListener?.onAdFinished()
            return
        }
        var appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var style: AdConfig2Data.Style? = null
        appBean.styles?.let {
            for (i in it.indices) {
                if (it[i].style_id == "20") {
                    // Throws if the matching style has null ads. If no style matches, the
                    // listener gets onAdFinished and nothing is loaded.
                    ads = it[i].ads!!

                    style = it[i]
                }
            }
        }

        // No style "20", or null styles, ends the call with interstitialListener.onAdFinished.
        if (ads == null) {
            interstitialListener?.onAdFinished()
            return
        }

        var frequencyNum = 0
        // Must be set before the loop, because the check at the top of each pass returns when
        // canRetry is false.
        canRetry = true
        while (true) {
            if (!canRetry) {
                return
            }
            frequencyNum++
            if (frequencyNum > 10) {
                // Only this branch reaches the final ad without first walking the list on this
                // pass; it leaves canRetry true.
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                dispatchInterstitialAd(true, style?.final_ad_id, style?.final_ad_code)
                return
            }
            ads!!.let { ad ->
                for (j in ad.indices) {
                    // A status "0" entry also bypasses the interval, so it can be sent again on
                    // the very next call.
                    if (ad[j].status.equals("0")) {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        canRetry = false
                        dispatchInterstitialAd(false, ad[j].ad_id, ad[j].code)
                        return
                    }
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The counters for entry j are loaded only after the reset call, so the values
                    // compared below reflect that reset.
                    AdFrequencyLimiter.loadRewardCounters(ad, j)
                    val rMaxCount = (ad[j].max ?: 0) * maxScale
                    val rDayCount = (ad[j].day ?: 0) * dayScale
                    val rHourCount = (ad[j].hour ?: 0) * hourScale
                    val rInterval = ad[j].interval ?: 0
                    val cachedRewardHour = AdFrequencyLimiter.getRewardHourCount()
                    val cachedRewardDay = AdFrequencyLimiter.getRewardDayCount()
                    val cachedRewardMax = AdFrequencyLimiter.getRewardMaxCount()
                    val cachedRewardInterval = AdFrequencyLimiter.getRewardLastShowTime()
                    // An entry that fails here, when it is not the last, is just passed over; the
                    // next entry is checked in the same pass.
                    if (cachedRewardHour < rHourCount && cachedRewardDay < rDayCount && cachedRewardMax < rMaxCount) {
                        val timeElapsed = System.currentTimeMillis() - cachedRewardInterval
                        // The elapsed time must be strictly greater than the interval. Example:
                        // interval 0 with a last show time equal to the current millisecond does
                        // not pass, while one 1 ms earlier does.
                        if (timeElapsed > rInterval * 1000) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchInterstitialAd(false, ad[j].ad_id, ad[j].code)
                            return
                        }
                        // Reached only when the last entry is under all caps but its interval has
                        // not passed.
                        if (j == ad.size - 1) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchInterstitialAd(true, style?.final_ad_id, style?.final_ad_code)
                        }
                    } else {
                        // Example: the last entry's day count reaches a cap of 4 at dayScale 2.
                        // dayScale becomes 3 and the next pass uses a cap of 6.
                        if (j == ad.size - 1) {
                            if (cachedRewardHour >= rHourCount) {
                                hourScale++
                            }
                            if (cachedRewardDay >= rDayCount) {
                                dayScale++
                            }
                            if (cachedRewardMax >= rMaxCount) {
                                maxScale++
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 显示横幅
     */
    fun showBannerAd() {
        // The banner kind reads the same stored config as every other kind and also keeps only
        // style "20".
        val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
        if (adDataJson.isNullOrEmpty()) {
            bannerListener?.onAdFinished()
            return
        }
        var appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
        var ads: ArrayList<AdConfig2Data.Ads>? = null
        var style: AdConfig2Data.Style? = null
        appBean.styles?.let {
            for (i in it.indices) {
                if (it[i].style_id == "20") {
                    // Throws if the matching style has null ads. If no style matches, the
                    // listener gets onAdFinished and nothing is loaded.
                    ads = it[i].ads!!

                    style = it[i]
                }
            }
        }

        // Without a style "20" nothing is dispatched and bannerListener hears onAdFinished.
        if (ads == null) {
            bannerListener?.onAdFinished()
            return
        }

        var frequencyNum = 0
        // Reset per call. A banner call that ends through the 10-pass fallback leaves the flag
        // true for whichever show method runs next.
        canRetry = true
        while (true) {
            if (!canRetry) {
                return
            }
            frequencyNum++
            if (frequencyNum > 10) {
                // After 10 passes the final ad is sent whatever the counts are; no cap or interval
                // check applies to it.
                AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                dispatchBannerAd(true, style?.final_ad_id, style?.final_ad_code)
                return
            }
            ads!!.let { ad ->
                for (j in ad.indices) {
                    // First status "0" entry in list order wins and ends the call.
                    if (ad[j].status.equals("0")) {
                        AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                        canRetry = false
                        dispatchBannerAd(false, ad[j].ad_id, ad[j].code)
                        return
                    }
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    AdFrequencyLimiter.loadRewardCounters(ad, j)
                    // Uses the same shared scales as the other five show methods, so repeated
                    // failures there also widen the banner caps.
                    val rMaxCount = (ad[j].max ?: 0) * maxScale
                    val rDayCount = (ad[j].day ?: 0) * dayScale
                    val rHourCount = (ad[j].hour ?: 0) * hourScale
                    val rInterval = ad[j].interval ?: 0
                    val cachedRewardHour = AdFrequencyLimiter.getRewardHourCount()
                    val cachedRewardDay = AdFrequencyLimiter.getRewardDayCount()
                    val cachedRewardMax = AdFrequencyLimiter.getRewardMaxCount()
                    val cachedRewardInterval = AdFrequencyLimiter.getRewardLastShowTime()
                    // All three counts must be under their scaled caps before the interval is even
                    // checked.
                    if (cachedRewardHour < rHourCount && cachedRewardDay < rDayCount && cachedRewardMax < rMaxCount) {
                        val timeElapsed = System.currentTimeMillis() - cachedRewardInterval
                        // Example: interval 60 means the last show must be more than 60000 ms ago
                        // for this entry to be sent.
                        if (timeElapsed > rInterval * 1000) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchBannerAd(false, ad[j].ad_id, ad[j].code)
                            return
                        }
                        // With the last entry under its caps but inside its interval, the final
                        // banner ad is sent and canRetry is cleared, ending the while.
                        if (j == ad.size - 1) {
                            canRetry = false
                            AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                            dispatchBannerAd(true, style?.final_ad_id, style?.final_ad_code)
                        }
                    } else {
                        // Only when the last entry fails a cap is a scale raised; the next pass
                        // then starts again from the first entry.
                        if (j == ad.size - 1) {
                            if (cachedRewardHour >= rHourCount) {
                                hourScale++
                            }
                            if (cachedRewardDay >= rDayCount) {
                                dayScale++
                            }
                            if (cachedRewardMax >= rMaxCount) {
                                maxScale++
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 分发视频广告到对应平台
     */
    fun dispatchVideoAd(
        isFinalFallback: Boolean,
        platform: String?,
        codeId: String?,
        width: Int,
        height: Int,
        view: View,
        slot: Int
    ) {
        // Called before routing, with the platform string rather than the code. For a fallback
        // dispatch this is the style's final_ad_id.
        loadListener?.onLoad(platform)
        // Platforms "1" to "4" reach CsjAdLoader, GdtAdLoader, SigmobAdLoader and VideoAdHelper
        // through the load methods. Any other value, including null, loads nothing, so no listener
        // hears more than onLoad. codeId!! throws when a matching platform comes with a null code.
        when (platform) {
            "1" -> loadCsjVideo(isFinalFallback, codeId!!, width, height, view, slot)
            "2" -> loadGdtVideo(isFinalFallback, codeId!!, width, height, view, slot)
            "3" -> loadSigmobVideo(isFinalFallback, codeId!!, width, height, view, slot)
            "4" -> loadRsVideo(isFinalFallback, codeId!!, width, height, view, slot)
        }
    }

    /**
     * 分发激励广告到对应平台
     */
    fun dispatchRewardAd(isFinalFallback: Boolean, platform: String?, codeId: String?, width: Int, view: View) {
        // This method is public: a direct call skips status, caps and interval, and does not touch
        // canRetry or the scales.
        loadListener?.onLoad(platform)
        // Unmatched platforms fall through silently, so rewardListener gets no event for them.
        when (platform) {
            "1" -> loadCsjReward(isFinalFallback, codeId!!, width, view)
            "2" -> loadGdtReward(isFinalFallback, codeId!!, width, view)
            "3" -> loadSigmobReward(isFinalFallback, codeId!!, width, view)
            "4" -> loadRsReward(isFinalFallback, codeId!!, width, view)
        }
    }

    /**
     * 分发全屏广告到对应平台
     */
    fun dispatchFullScreenAd(isFinalFallback: Boolean, platform: String?, codeId: String?, width: Int) {
        // Like the other dispatch methods, this reports onLoad even when the platform matches no
        // loader.
        loadListener?.onLoad(platform)
        // Only width is passed on; a code of null with platform "1" to "4" throws at the !!.
        when (platform) {
            "1" -> loadCsjFullScreen(isFinalFallback, codeId!!, width)
            "2" -> loadGdtFullScreen(isFinalFallback, codeId!!, width)
            "3" -> loadSigmobFullScreen(isFinalFallback, codeId!!, width)
            "4" -> loadRsFullScreen(isFinalFallback, codeId!!, width)
        }
    }

    /**
     * 分发开屏广告到对应平台
     */
    fun dispatchSplashAd(isFinalFallback: Boolean, platform: String?, codeId: String?, width: Int, height: Int) {
        // A direct call with isFinalFallback true means a load error ends in
        // splashListener.onAdFinished instead of retrying with the final ad.
        loadListener?.onLoad(platform)
        // A platform outside "1" to "4" starts no loader and gives splashListener no call.
        when (platform) {
            "1" -> loadCsjSplash(isFinalFallback, codeId!!, width, height)
            "2" -> loadGdtSplash(isFinalFallback, codeId!!, width, height)
            "3" -> loadSigmobSplash(isFinalFallback, codeId!!, width, height)
            "4" -> loadRsSplash(isFinalFallback, codeId!!, width, height)
        }
    }

    /**
     * 分发插屏到对应平台
     */
    fun dispatchInterstitialAd(isFinalFallback: Boolean, platform: String?, codeId: String?) {
        // Calls from error callbacks reach here with isFinalFallback true, so this dispatch is the
        // last one for that show call.
        loadListener?.onLoad(platform)
        // A platform outside "1" to "4" starts no loader and gives interstitialListener no call.
        when (platform) {
            "1" -> loadCsjInterstitial(isFinalFallback, codeId!!)
            "2" -> loadGdtInterstitial(isFinalFallback, codeId!!)
            "3" -> loadSigmobInterstitial(isFinalFallback, codeId!!)
            "4" -> loadRsInterstitial(isFinalFallback, codeId!!)
        }
    }

    /**
     * 分发横幅到对应平台
     */
    fun dispatchBannerAd(isFinalFallback: Boolean, platform: String?, codeId: String?) {
        // Calls from error callbacks reach here with isFinalFallback true, so a failure of this
        // load ends the banner flow.
        loadListener?.onLoad(platform)
        // A platform outside "1" to "4" starts no loader and gives bannerListener no call.
        when (platform) {
            "1" -> loadCsjBanner(isFinalFallback, codeId!!)
            "2" -> loadGdtBanner(isFinalFallback, codeId!!)
            "3" -> loadSigmobBanner(isFinalFallback, codeId!!)
            "4" -> loadRsBanner(isFinalFallback, codeId!!)
        }
    }

    /**
     * 加载穿山甲视频广告
     */
    private fun loadCsjVideo(
        isFinalFallback: Boolean,
        codeId: String,
        width: Int,
        height: Int,
        view: View,
        slot: Int
    ) {
        // All later events for this ad come through the object below; this method itself reports
        // nothing to the listener.
        CsjAdLoader.playRewardVideoAd(activity, codeId, object : CsjAdLoader.CsjAdListener {
            override fun onRewardVerified() {
                videoListener?.onAdShown()
            }

            override fun onAdClosed() {
                videoListener?.onAdClosed()
            }

            override fun onSkippedVideo() {
            }

            override fun onAdShow() {
                // Records a show tagged "csj" in AdFrequencyLimiter, the object whose counts the
                // show methods compare with caps. The record is made before the listener call.
                AdFrequencyLimiter.recordRewardShow("csj")
                videoListener?.onAdClicked()
            }

            override fun onAdVideoBarClick() {
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError() {
                // isFinalFallback decides between one more try and stopping. A first failure
                // dispatches the style's final ad with the flag set, so if that load also fails it
                // lands in the else branch and ends with onAdFinished.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The config is read again at failure time instead of being kept from the show
                    // call, so the fallback uses whatever is stored now. If it is empty, or no
                    // style has id "20", nothing more happens and videoListener hears nothing
                    // about the failure.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // Unlike the show methods, which keep only the last style "20",
                                // this loop dispatches once for every matching style.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchVideoAd(
                                        true,
                                        fallback.final_ad_id,
                                        fallback.final_ad_code,
                                        width,
                                        height,
                                        view,
                                        slot
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Reached when the final ad itself fails, whether it came from the 10-pass
                    // fallback, a last-entry fallback or an earlier error.
                    videoListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载广点通视频广告
     */
    private fun loadGdtVideo(
        isFinalFallback: Boolean,
        codeId: String,
        width: Int,
        height: Int,
        view: View,
        slot: Int
    ) {
        // Starts a GdtAdLoader reward request for codeId; the result arrives through the listener
        // object below.
        GdtAdLoader.requestReward(activity, codeId, object : GdtAdLoader.GdtAdListener {
            override fun onRewarded() {
                videoListener?.onAdShown()
            }

            override fun onClose() {
                videoListener?.onAdReward()
            }

            override fun onShow() {
                // Records the show tagged "gdt" in the limiter before the listener call.
                AdFrequencyLimiter.recordRewardShow("gdt")
                videoListener?.onAdSkipped()
            }

            override fun onError(error: AdError) {
                // Example: a video load on platform "2" fails. Since isFinalFallback is false, the
                // config is re-read and style "20"'s final id and code go to dispatchVideoAd with
                // true.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // An empty config at this point ends the flow with no listener call.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // Each style with id "20" triggers its own dispatch here.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchVideoAd(
                                        true,
                                        fallback.final_ad_id,
                                        fallback.final_ad_code,
                                        width,
                                        height,
                                        view,
                                        slot
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Reached only for a load dispatched with isFinalFallback true, so at most one
                    // fallback follows an error.
                    videoListener?.onAdFinished()
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 加载SIGMOB视频广告
     */
    private fun loadSigmobVideo(
        isFinalFallback: Boolean,
        codeId: String,
        width: Int,
        height: Int,
        view: View,
        slot: Int
    ) {
        // Starts a SigmobAdLoader reward video for codeId; its events reach videoListener through
        // the object below.
        SigmobAdLoader.showRewardVideo(activity, codeId, object : SigmobAdLoader.SigmobAdListener {
            override fun onRewarded() {
                videoListener?.onAdShown()
            }

            override fun onClosed() {
                videoListener?.onAdCompleted()
            }

            override fun onPlayStart() {
                // The "sigmob" show is recorded when playback starts, before the listener call.
                AdFrequencyLimiter.recordRewardShow("sigmob")
                videoListener?.onAdFailed()
            }

            override fun onPlayEnd() {
            }

            override fun onError() {
                // The first error retries once with the final ad; an error on that retry gives
                // onAdFinished.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // Reads the stored config anew, so an empty string here ends the flow without
                    // any listener call.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // Dispatches once for each style with id "20"; with none, no
                                // fallback is made.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchVideoAd(
                                        true,
                                        fallback.final_ad_id,
                                        fallback.final_ad_code,
                                        width,
                                        height,
                                        view,
                                        slot
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Ends the video flow after the final fallback's own load fails.
                    videoListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载RS视频广告
     */
    private fun loadRsVideo(isFinalFallback: Boolean, codeId: String, width: Int, height: Int, view: View, slot: Int) {
        // Starts a VideoAdHelper ad for codeId; events reach videoListener through the object
        // below.
        VideoAdHelper.show(activity, codeId,object : VideoAdHelper.VideoAdListener {
            override fun onRewardVerify() {
                videoListener?.onAdShown()
            }

            override fun onVideoClosed() {

                videoListener?.onAdError()
            }

            override fun onVideoPlayStart() {
                // The "rs" show is recorded when playback starts, before the listener call.
                AdFrequencyLimiter.recordRewardShow("rs")
                videoListener?.onAdReady()
            }

            override fun onVideoFinish() {
            }

            override fun onVideoFailed() {
                // A first failure sends the final ad with isFinalFallback true; a second failure
                // ends in onAdFinished.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The config is read again here; if it is empty, the failure produces no
                    // listener call.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // Every style "20" found triggers a fallback dispatch.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchVideoAd(
                                        true,
                                        fallback.final_ad_id,
                                        fallback.final_ad_code,
                                        width,
                                        height,
                                        view,
                                        slot
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Ends the video flow when the final ad itself has failed.
                    videoListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载穿山甲视频广告
     */
    private fun loadCsjReward(isFinalFallback: Boolean, codeId: String, width: Int, view: View) {
        // Uses the same CsjAdLoader call as loadCsjVideo; only the listener field that receives
        // the events differs.
        CsjAdLoader.playRewardVideoAd(activity, codeId, object : CsjAdLoader.CsjAdListener {
            override fun onRewardVerified() {
                rewardListener?.onAdShown()
            }

            override fun onAdClosed() {
                rewardListener?.onAdClosed()
            }

            override fun onSkippedVideo() {
            }

            override fun onAdShow() {
                // The show is counted under "csj" in the limiter that all show methods read.
                AdFrequencyLimiter.recordRewardShow("csj")
                rewardListener?.onAdClicked()
            }

            override fun onAdVideoBarClick() {
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError() {
                // Example: a reward load on platform "1" fails with isFinalFallback false. The
                // config is re-read and dispatchRewardAd gets style "20"'s final id and code with
                // true.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // With no stored config at this point, the error is not passed on to
                    // rewardListener.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // Dispatches once per style "20", so several matching styles mean
                                // several fallback loads.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchRewardAd(true, fallback.final_ad_id, fallback.final_ad_code, width, view)
                                }
                            }
                        }
                    }
                } else {
                    // Final fallback failed, so the reward flow ends here.
                    rewardListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载广点通视频广告
     */
    private fun loadGdtReward(isFinalFallback: Boolean, codeId: String, width: Int, view: View) {
        // Uses the same GdtAdLoader request as loadGdtVideo, reporting to rewardListener.
        GdtAdLoader.requestReward(activity, codeId, object : GdtAdLoader.GdtAdListener {
            override fun onRewarded() {
                rewardListener?.onAdShown()
            }

            override fun onClose() {
                rewardListener?.onAdReward()
            }

            override fun onShow() {
                // Counts the show under "gdt" before the listener call.
                AdFrequencyLimiter.recordRewardShow("gdt")
                rewardListener?.onAdSkipped()
            }

            override fun onError(error: AdError) {
                // The first error gets one fallback; an error on the fallback goes to the else
                // branch.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The fallback depends on the config stored at error time, not at show time.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One fallback dispatch per matching style.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchRewardAd(true, fallback.final_ad_id, fallback.final_ad_code, width, view)
                                }
                            }
                        }
                    }
                } else {
                    // The reward flow ends here after the final ad fails.
                    rewardListener?.onAdFinished()
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 加载SIGMOB视频广告
     */
    private fun loadSigmobReward(isFinalFallback: Boolean, codeId: String, width: Int, view: View) {
        // Uses the same SigmobAdLoader call as loadSigmobVideo, reporting to rewardListener.
        SigmobAdLoader.showRewardVideo(activity, codeId, object : SigmobAdLoader.SigmobAdListener {
            override fun onRewarded() {
                rewardListener?.onAdShown()
            }

            override fun onClosed() {
                rewardListener?.onAdCompleted()
            }

            override fun onPlayStart() {
                // Counts the show under "sigmob" when playback starts.
                AdFrequencyLimiter.recordRewardShow("sigmob")
                rewardListener?.onAdFailed()
            }

            override fun onPlayEnd() {
            }

            override fun onError() {
                // A first error retries once with the final ad; an error on the retry ends the
                // flow.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // Re-reading the config means an empty value now gives no fallback and no
                    // listener call.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // Each style "20" leads to its own dispatchRewardAd call.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchRewardAd(true, fallback.final_ad_id, fallback.final_ad_code, width, view)
                                }
                            }
                        }
                    }
                } else {
                    // Final fallback failed, so rewardListener hears onAdFinished.
                    rewardListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载RS视频广告
     */
    private fun loadRsReward(isFinalFallback: Boolean, codeId: String, width: Int, view: View) {
        // Uses the same VideoAdHelper call as loadRsVideo, reporting to rewardListener.
        VideoAdHelper.show(activity, codeId,object : VideoAdHelper.VideoAdListener {
            override fun onRewardVerify() {
                rewardListener?.onAdShown()
            }

            override fun onVideoClosed() {
                rewardListener?.onAdError()
            }

            override fun onVideoPlayStart() {
                // Counts the show under "rs" when playback starts.
                AdFrequencyLimiter.recordRewardShow("rs")
                rewardListener?.onAdReady()
            }

            override fun onVideoFinish() {
            }

            override fun onVideoFailed() {
                // The first error gets one fallback with isFinalFallback true.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // An empty stored config here ends the flow with no listener call.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per style with id "20".
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchRewardAd(true, fallback.final_ad_id, fallback.final_ad_code, width, view)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the reward flow after the final ad fails.
                    rewardListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载穿山甲开屏广告
     */
    private fun loadCsjSplash(isFinalFallback: Boolean, codeId: String, width: Int, height: Int) {
        // The splash path starts the same CsjAdLoader.playRewardVideoAd call as the video path, so
        // its shows are recorded in the same reward counters.
        CsjAdLoader.playRewardVideoAd(activity, codeId, object : CsjAdLoader.CsjAdListener {
            override fun onRewardVerified() {
                splashListener?.onAdShown()
            }

            override fun onAdClosed() {
                splashListener?.onAdClosed()
            }

            override fun onSkippedVideo() {
            }

            override fun onAdShow() {
                // The show is recorded under "csj" before splashListener hears of it.
                AdFrequencyLimiter.recordRewardShow("csj")
                splashListener?.onAdClicked()
            }

            override fun onAdVideoBarClick() {
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError() {
                // A first error dispatches the final ad with isFinalFallback true; a second error
                // ends in onAdFinished.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // Uses the config stored when the error arrives. If it is empty,
                    // splashListener receives nothing.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // Every matching style gives one dispatchSplashAd call with the
                                // original width and height.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchSplashAd(true, fallback.final_ad_id, fallback.final_ad_code, width, height)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the splash flow when the final ad fails.
                    splashListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载广点通开屏广告
     */
    private fun loadGdtSplash(isFinalFallback: Boolean, codeId: String, width: Int, height: Int) {
        // The splash path starts the same GdtAdLoader.requestReward call as the video path.
        GdtAdLoader.requestReward(activity, codeId, object : GdtAdLoader.GdtAdListener {
            override fun onRewarded() {
                splashListener?.onAdShown()
            }

            override fun onClose() {
                splashListener?.onAdReward()
            }

            override fun onShow() {
                // Counts the show under "gdt".
                AdFrequencyLimiter.recordRewardShow("gdt")
                splashListener?.onAdSkipped()
            }

            override fun onError(error: AdError) {
                // One fallback is made for a first error; the final ad's error ends the flow.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The config is re-read here, so the fallback follows the current stored
                    // value.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per style "20".
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchSplashAd(true, fallback.final_ad_id, fallback.final_ad_code, width, height)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the splash flow when the final ad fails.
                    splashListener?.onAdFinished()
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 加载SIGMOB开屏广告
     */
    private fun loadSigmobSplash(isFinalFallback: Boolean, codeId: String, width: Int, height: Int) {
        // The splash path starts the same SigmobAdLoader.showRewardVideo call as the video path.
        SigmobAdLoader.showRewardVideo(activity, codeId, object : SigmobAdLoader.SigmobAdListener {
            override fun onRewarded() {
                splashListener?.onAdShown()
            }

            override fun onClosed() {
                splashListener?.onAdCompleted()
            }

            override fun onPlayStart() {
                // Counts the show under "sigmob" when playback starts.
                AdFrequencyLimiter.recordRewardShow("sigmob")
                splashListener?.onAdFailed()
            }

            override fun onPlayEnd() {
            }

            override fun onError() {
                // One fallback for a first error; the final ad's error reaches the else branch.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // If the config is gone at this point, no fallback is made and no event
                    // reaches splashListener.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // Each matching style triggers a dispatch with width and height.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchSplashAd(true, fallback.final_ad_id, fallback.final_ad_code, width, height)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the splash flow when the final ad fails.
                    splashListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载RS开屏广告
     */
    private fun loadRsSplash(isFinalFallback: Boolean, codeId: String, width: Int, height: Int) {
        // The splash path starts the same VideoAdHelper.show call as the video path.
        VideoAdHelper.show(activity, codeId,object : VideoAdHelper.VideoAdListener {

            override fun onRewardVerify() {
                splashListener?.onAdShown()
            }

            override fun onVideoClosed() {
                splashListener?.onAdError()
            }

            override fun onVideoPlayStart() {
                // Counts the show under "rs" when playback starts.
                AdFrequencyLimiter.recordRewardShow("rs")
                splashListener?.onAdReady()
            }

            override fun onVideoFinish() {
            }

            override fun onVideoFailed() {
                // The first error triggers one fallback; an error on that fallback ends the flow.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The fallback uses the config stored now, not the one read by showSplashAd.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per style with id "20".
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchSplashAd(true, fallback.final_ad_id, fallback.final_ad_code, width, height)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the splash flow when the final ad fails.
                    splashListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载穿山甲全屏广告
     */
    private fun loadCsjFullScreen(isFinalFallback: Boolean, codeId: String, width: Int) {
        // The full-screen path starts the same CsjAdLoader call as the video path and differs only
        // in the listener it reports to.
        CsjAdLoader.playRewardVideoAd(activity, codeId, object : CsjAdLoader.CsjAdListener {
            override fun onRewardVerified() {
                fullScreenListener?.onAdShown()
            }

            override fun onAdClosed() {
                fullScreenListener?.onAdClosed()
            }

            override fun onSkippedVideo() {
            }

            override fun onAdShow() {
                // Counted under "csj" in the shared limiter before the listener call.
                AdFrequencyLimiter.recordRewardShow("csj")
                fullScreenListener?.onAdClicked()
            }

            override fun onAdVideoBarClick() {
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError() {
                // Example: a full-screen load fails with isFinalFallback false. The config is
                // re-read and the final id and code go to dispatchFullScreenAd with true and the
                // same width.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // An empty config here means no fallback and no full-screen listener call.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // Dispatches once for each matching style.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchFullScreenAd(
                                        true,
                                        fallback.final_ad_id,
                                        fallback.final_ad_code,
                                        width
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Ends the full-screen flow when the final ad fails.
                    fullScreenListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载广点通全屏广告
     */
    private fun loadGdtFullScreen(isFinalFallback: Boolean, codeId: String, width: Int) {
        // Same GdtAdLoader request as the other kinds, with events sent to fullScreenListener.
        GdtAdLoader.requestReward(activity, codeId, object : GdtAdLoader.GdtAdListener {
            override fun onRewarded() {
                fullScreenListener?.onAdShown()
            }

            override fun onClose() {
                fullScreenListener?.onAdReward()
            }

            override fun onShow() {
                // Counted under "gdt" before the listener call.
                AdFrequencyLimiter.recordRewardShow("gdt")
                fullScreenListener?.onAdSkipped()
            }

            override fun onError(error: AdError) {
                // One fallback for a first error, none for an error on the final ad.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The re-read config decides whether a fallback happens at all.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per style "20".
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchFullScreenAd(
                                        true,
                                        fallback.final_ad_id,
                                        fallback.final_ad_code,
                                        width
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Ends the full-screen flow when the final ad fails.
                    fullScreenListener?.onAdFinished()
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 加载SIGMOB全屏广告
     */
    private fun loadSigmobFullScreen(isFinalFallback: Boolean, codeId: String, width: Int) {
        // Same SigmobAdLoader call as the other kinds, with events sent to fullScreenListener.
        SigmobAdLoader.showRewardVideo(activity, codeId, object : SigmobAdLoader.SigmobAdListener {
            override fun onRewarded() {
                fullScreenListener?.onAdShown()
            }

            override fun onClosed() {
                fullScreenListener?.onAdCompleted()
            }

            override fun onPlayStart() {
                // Counted under "sigmob" when playback starts.
                AdFrequencyLimiter.recordRewardShow("sigmob")
                fullScreenListener?.onAdFailed()
            }

            override fun onPlayEnd() {
            }

            override fun onError() {
                // A first error gets one fallback; an error on the fallback ends the flow.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // No stored config at this point means no fallback and no event.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per matching style.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchFullScreenAd(
                                        true,
                                        fallback.final_ad_id,
                                        fallback.final_ad_code,
                                        width
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Ends the full-screen flow when the final ad fails.
                    fullScreenListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载RS全屏广告
     */
    private fun loadRsFullScreen(isFinalFallback: Boolean, codeId: String, width: Int) {
        // Same VideoAdHelper call as the other kinds, with events sent to fullScreenListener.
        VideoAdHelper.show(activity, codeId,object : VideoAdHelper.VideoAdListener {


            override fun onRewardVerify() {
                fullScreenListener?.onAdShown()
            }

            override fun onVideoClosed() {
                fullScreenListener?.onAdError()
            }

            override fun onVideoPlayStart() {
                // Counted under "rs" when playback starts.
                AdFrequencyLimiter.recordRewardShow("rs")
                fullScreenListener?.onAdReady()
            }

            override fun onVideoFinish() {
            }

            override fun onVideoFailed() {
                // The first error gets one fallback marked final.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The fallback follows the config stored when the error arrives.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per style with id "20".
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchFullScreenAd(
                                        true,
                                        fallback.final_ad_id,
                                        fallback.final_ad_code,
                                        width
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // Ends the full-screen flow when the final ad fails.
                    fullScreenListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载穿山甲插屏广告
     */
    private fun loadCsjInterstitial(isFinalFallback: Boolean, codeId: String) {
        // The interstitial path starts the same CsjAdLoader call as every other kind; only
        // interstitialListener receives its events.
        CsjAdLoader.playRewardVideoAd(activity, codeId, object : CsjAdLoader.CsjAdListener {
            override fun onRewardVerified() {
                interstitialListener?.onAdShown()
            }

            override fun onAdClosed() {
                interstitialListener?.onAdClosed()
            }

            override fun onSkippedVideo() {
            }

            override fun onAdShow() {
                // Counted under "csj" before the listener call.
                AdFrequencyLimiter.recordRewardShow("csj")
                interstitialListener?.onAdClicked()
            }

            override fun onAdVideoBarClick() {
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError() {
                // A first error dispatches the final ad once with isFinalFallback true.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // With an empty config here, interstitialListener hears nothing about the
                    // error.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per matching style.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchInterstitialAd(true, fallback.final_ad_id, fallback.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the interstitial flow when the final ad fails.
                    interstitialListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载广点通插屏广告
     */
    private fun loadGdtInterstitial(isFinalFallback: Boolean, codeId: String) {
        // Same GdtAdLoader request as the other kinds, with events sent to interstitialListener.
        GdtAdLoader.requestReward(activity, codeId, object : GdtAdLoader.GdtAdListener {
            override fun onRewarded() {
                interstitialListener?.onAdShown()
            }

            override fun onClose() {
                interstitialListener?.onAdReward()
            }

            override fun onShow() {
                // Counted under "gdt".
                AdFrequencyLimiter.recordRewardShow("gdt")
                interstitialListener?.onAdSkipped()
            }

            override fun onError(error: AdError) {
                // One fallback per first error; the final ad's error ends the flow.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The re-read config decides the fallback.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per style "20".
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchInterstitialAd(true, fallback.final_ad_id, fallback.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the interstitial flow when the final ad fails.
                    interstitialListener?.onAdFinished()
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 加载SIGMOB插屏广告
     */
    private fun loadSigmobInterstitial(isFinalFallback: Boolean, codeId: String) {
        // Same SigmobAdLoader call as the other kinds, with events sent to interstitialListener.
        SigmobAdLoader.showRewardVideo(activity, codeId, object : SigmobAdLoader.SigmobAdListener {
            override fun onRewarded() {
                interstitialListener?.onAdShown()
            }

            override fun onClosed() {
                interstitialListener?.onAdCompleted()
            }

            override fun onPlayStart() {
                // Counted under "sigmob" when playback starts.
                AdFrequencyLimiter.recordRewardShow("sigmob")
                interstitialListener?.onAdFailed()
            }

            override fun onPlayEnd() {
            }

            override fun onError() {
                // A first error gets one fallback; an error on the fallback ends the flow.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // No config now means no fallback and no event.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per matching style.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchInterstitialAd(true, fallback.final_ad_id, fallback.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the interstitial flow when the final ad fails.
                    interstitialListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载RS插屏广告
     */
    private fun loadRsInterstitial(isFinalFallback: Boolean, codeId: String) {
        // Same VideoAdHelper call as the other kinds, with events sent to interstitialListener.
        VideoAdHelper.show(activity, codeId,object : VideoAdHelper.VideoAdListener {
            override fun onRewardVerify() {
                interstitialListener?.onAdShown()
            }

            override fun onVideoClosed() {
                interstitialListener?.onAdError()
            }

            override fun onVideoPlayStart() {
                // Counted under "rs" when playback starts.
                AdFrequencyLimiter.recordRewardShow("rs")
                interstitialListener?.onAdReady()
            }

            override fun onVideoFinish() {
            }

            override fun onVideoFailed() {
                // One fallback for a first error.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The fallback uses the config stored when the error arrives.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per style with id "20".
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchInterstitialAd(true, fallback.final_ad_id, fallback.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the interstitial flow when the final ad fails.
                    interstitialListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载穿山甲横幅广告
     */
    private fun loadCsjBanner(isFinalFallback: Boolean, codeId: String) {
        // The banner path starts the same CsjAdLoader call as every other kind; only
        // bannerListener receives its events.
        CsjAdLoader.playRewardVideoAd(activity, codeId, object : CsjAdLoader.CsjAdListener {
            override fun onRewardVerified() {
                bannerListener?.onAdShown()
            }

            override fun onAdClosed() {
                bannerListener?.onAdClosed()
            }

            override fun onSkippedVideo() {
            }

            override fun onAdShow() {
                // Counted under "csj" in the shared limiter before the listener call.
                AdFrequencyLimiter.recordRewardShow("csj")
                bannerListener?.onAdClicked()
            }

            override fun onAdVideoBarClick() {
            }

            override fun onVideoComplete() {
            }

            override fun onVideoError() {
                // A first error dispatches the final ad once with isFinalFallback true; an error
                // on that load ends in onAdFinished.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // An empty config here means no fallback and no banner listener call.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per matching style.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchBannerAd(true, fallback.final_ad_id, fallback.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the banner flow when the final ad fails.
                    bannerListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载广点通横幅广告
     */
    private fun loadGdtBanner(isFinalFallback: Boolean, codeId: String) {
        // Same GdtAdLoader request as the other kinds, with events sent to bannerListener.
        GdtAdLoader.requestReward(activity, codeId, object : GdtAdLoader.GdtAdListener {
            override fun onRewarded() {
                bannerListener?.onAdShown()
            }

            override fun onClose() {
                bannerListener?.onAdReward()
            }

            override fun onShow() {
                // Counted under "gdt".
                AdFrequencyLimiter.recordRewardShow("gdt")
                bannerListener?.onAdSkipped()
            }

            override fun onError(error: AdError) {
                // One fallback per first error.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The re-read config decides whether the fallback happens.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per style "20".
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchBannerAd(true, fallback.final_ad_id, fallback.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the banner flow when the final ad fails.
                    bannerListener?.onAdFinished()
                }
            }

            override fun onComplete() {
            }
        })
    }

    /**
     * 加载SIGMOB横幅广告
     */
    private fun loadSigmobBanner(isFinalFallback: Boolean, codeId: String) {
        // Same SigmobAdLoader call as the other kinds, with events sent to bannerListener.
        SigmobAdLoader.showRewardVideo(activity, codeId, object : SigmobAdLoader.SigmobAdListener {
            override fun onRewarded() {
                bannerListener?.onAdShown()
            }

            override fun onClosed() {
                bannerListener?.onAdCompleted()
            }

            override fun onPlayStart() {
                // Counted under "sigmob" when playback starts.
                AdFrequencyLimiter.recordRewardShow("sigmob")
                bannerListener?.onAdFailed()
            }

            override fun onPlayEnd() {
            }

            override fun onError() {
                // A first error gets one fallback; an error on the fallback ends the flow.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // No stored config at this point means no fallback and no event.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per matching style.
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchBannerAd(true, fallback.final_ad_id, fallback.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the banner flow when the final ad fails.
                    bannerListener?.onAdFinished()
                }
            }
        })
    }

    /**
     * 加载RS横幅广告
     */
    private fun loadRsBanner(isFinalFallback: Boolean, codeId: String) {
        // Same VideoAdHelper call as the other kinds, with events sent to bannerListener.
        VideoAdHelper.show(activity, codeId,object : VideoAdHelper.VideoAdListener {
            override fun onRewardVerify() {
                bannerListener?.onAdShown()
            }

            override fun onVideoClosed() {
                bannerListener?.onAdError()
            }

            override fun onVideoPlayStart() {
                // Counted under "rs" when playback starts.
                AdFrequencyLimiter.recordRewardShow("rs")
                bannerListener?.onAdReady()
            }

            override fun onVideoFinish() {
            }

            override fun onVideoFailed() {
                // One fallback for a first error, marked final so it cannot chain further.
                if (!isFinalFallback) {
                    AdFrequencyLimiter.resetExpiredVideoRewardCounters()
                    // The fallback follows the config stored when the error arrives.
                    val adDataJson = SPUtils.getInstance().get("ad_video_dialog_new", "")
                    if (!adDataJson.isNullOrEmpty()) {
                        val appBean = JsonUtils.fromJson(adDataJson, AdConfig2Data.BusData::class.java)
                        appBean.styles?.let { styles ->
                            for (i in styles.indices) {
                                // One dispatch per style with id "20".
                                if (styles[i].style_id == "20") {
                                    val fallback = styles[i]
                                    dispatchBannerAd(true, fallback.final_ad_id, fallback.final_ad_code)
                                }
                            }
                        }
                    }
                } else {
                    // Ends the banner flow when the final banner ad fails.
                    bannerListener?.onAdFinished()
                }
            }
        })
    }

}
