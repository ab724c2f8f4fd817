/*
 * Loads and shows rewarded video ads and keeps the latest loaded ad and a reward-verified flag in
 * this singleton. playRewardVideoAd clears the flag and requests an ad. When that ad loads,
 * RewardVideoLoadListener stores it, forwards its playback events to the caller's CsjAdListener,
 * shows it, and starts a preload. The preload path stores its ad through the same setter and
 * attaches handlers that ignore every event, so whichever load finishes last replaces the stored
 * ad. When an ad closes, the flag decides whether onAdClosed is reported or AwardFailDialog is
 * shown.
 */
package com.zaltavia.module_ad.express

import android.app.Activity
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.zaltavia.module_ad.R
import com.zaltavia.module_ad.dialog.AwardFailDialog
import com.zaltavia.module_ad.utils.AdLogUtils

object CsjAdLoader {
    /**
     * Both listener classes write this field. It is overwritten by every completed load, including
     * preloads, and it holds null if the SDK delivers null.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Only a positive onRewardVerify sets this to true, and requestRewardVideoAd resets it to
     * false. It is read when the ad closes.
     */
    private var rewardVerified: Boolean = false

    fun getRewardVideoAd(): TTRewardVideoAd? = rewardVideoAd

    fun setRewardVideoAd(ad: TTRewardVideoAd?) {
        rewardVideoAd = ad
    }

    fun setRewardVerified(verified: Boolean) {
        rewardVerified = verified
    }

    fun isRewardVerified(): Boolean = rewardVerified

    /**
     * Builds the same slot as requestRewardVideoAd. playRewardVideoAd does not use the stored ad
     * and always issues a fresh load.
     */
    fun preloadRewardVideoAd(activity: Activity, code: String) {
        val ttAdManager = AdLogUtils.ttAdManager
        val ttAdNative = ttAdManager?.createAdNative(activity)
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(10f, 10f)
            .setImageAcceptedSize(1080, 1920)
            .setUserID("")
            .setMediaExtra(activity.getString(R.string.app_name))
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        // With no manager, nothing is loaded and load errors are not reported anywhere.
        ttAdNative?.loadRewardVideoAd(adSlot, PreloadRewardVideoListener())
    }

    fun playRewardVideoAd(activity: Activity, code: String, listener: CsjAdListener) {
        requestRewardVideoAd(activity, code, listener)
    }

    private fun requestRewardVideoAd(activity: Activity, code: String, listener: CsjAdListener) {
        // The flag is reset before loading so that a verification from the previous ad cannot mark
        // this one as rewarded.
        rewardVerified = false

        val ttAdManager = AdLogUtils.ttAdManager
        val ttAdNative = ttAdManager?.createAdNative(activity)
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(10f, 10f)
            .setImageAcceptedSize(1080, 1920)
            .setUserID("")
            .setMediaExtra(activity.getString(R.string.app_name))
            .setOrientation(TTAdConstant.VERTICAL)
            .build()
        // If the manager or the native factory is null, the caller's listener never receives any
        // callback.
        ttAdNative?.loadRewardVideoAd(adSlot, RewardVideoLoadListener(listener, activity, code))
    }

    /**
     * Inside onError, the Int parameter named code shadows the code property.
     */
    class RewardVideoLoadListener(
        private val listener: CsjAdListener,
        private val activity: Activity,
        private val code: String
    ) : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String?) {
            listener.onVideoError()
        }

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            // The ad is stored and then read back through the getter. If the SDK passes null, no
            // handlers are attached and the show and preload below are skipped.
            setRewardVideoAd(ad)
            getRewardVideoAd()?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    listener.onAdShow()
                }

                override fun onAdVideoBarClick() {
                    listener.onAdVideoBarClick()
                }

                override fun onAdClose() {
                    // For example, if the user watches until onRewardVerify(true), the flag is set
                    // and closing calls onAdClosed. If the user closes before that,
                    // AwardFailDialog is shown and onAdClosed never fires.
                    if (isRewardVerified()) {
                        listener.onAdClosed()
                    } else {
                        AwardFailDialog.show(activity)
                    }
                }

                override fun onVideoComplete() {
                    listener.onVideoComplete()
                }

                override fun onVideoError() {
                    listener.onVideoError()
                }

                override fun onRewardVerify(
                    p0: Boolean,
                    p1: Int,
                    p2: String?,
                    p3: Int,
                    p4: String?
                ) {
                    // Only a true first argument counts. The caller is notified before the flag is
                    // set.
                    if (p0) {
                        listener.onRewardVerified()
                        setRewardVerified(true)
                    }
                }

                override fun onSkippedVideo() {
                    listener.onSkippedVideo()
                }
            })

            // The preload starts right after showing. Its result replaces rewardVideoAd while this
            // ad plays, but this ad keeps the interaction listener already attached to it.
            if (getRewardVideoAd() != null) {
                getRewardVideoAd()?.let {
                    it.showRewardVideoAd(activity)
                }
                // Load the next ad in advance once this one is shown
                preloadRewardVideoAd(activity, code)
            }
        }

        /**
         * The ad is shown from onRewardVideoAdLoad without waiting for caching.
         */
        override fun onRewardVideoCached() {}
    }

    /**
     * onVideoError covers both a failed load and a playback error reported by the ad.
     */
    interface CsjAdListener {
        fun onRewardVerified()
        fun onAdClosed()
        fun onSkippedVideo()
        fun onAdShow()
        fun onAdVideoBarClick()
        fun onVideoComplete()
        fun onVideoError()
    }

    /**
     * Stores the preloaded ad with no-op handlers and drops load errors silently.
     */
    class PreloadRewardVideoListener : TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String?) {}

        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
            setRewardVideoAd(ad)
            getRewardVideoAd()?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {}

                override fun onAdVideoBarClick() {}
                override fun onAdClose() {}
                override fun onVideoComplete() {}
                override fun onVideoError() {}
                override fun onRewardVerify(
                    p0: Boolean,
                    p1: Int,
                    p2: String?,
                    p3: Int,
                    p4: String?
                ) {
                }

                override fun onSkippedVideo() {}
            })
        }

        override fun onRewardVideoCached() {}
    }
}
