/*
 * Requests a native express ad as wide as the display and renders a stored ad into a FrameLayout.
 * loadAd only starts the request, and results go to the caller's AdLoadListener. The caller must
 * assign the received NativeExpressADData2 to adData before calling renderAd. renderAd attaches
 * event and media listeners and then calls render. The ad view is added only when onRenderSuccess
 * fires. Closing the ad empties and hides the container and destroys the ad data.
 */
package com.zaltavia.module_ad.ads

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.zaltavia.utils.DensityUtils

class NativeExpressAdFullWidth {
    /**
     * Every use in renderAd and its listeners goes through !!, so this must stay non-null from
     * renderAd until the ad closes, or a NullPointerException is thrown.
     */
    var adData: NativeExpressADData2? = null
    val tag = "gdt"

    fun loadAd(
        activity: Activity, codeid: String, listerner: NativeExpressAD2.AdLoadListener
    ) {
        val metrics = activity.resources.displayMetrics
        val widthPixels = metrics.widthPixels
        val adListener = NativeExpressAD2(activity, codeid, listerner)
        // The full display width in pixels is passed through DensityUtils.px2dp. The height
        // argument is 0.
        adListener.setAdSize(DensityUtils.px2dp(widthPixels), 0)
        adListener.loadAd(1)

    }

    /**显示广告
     * */
    fun renderAd(mAdContainer: FrameLayout) {
        // Clears the container first, so it shows nothing until this ad finishes rendering.
        mAdContainer.removeAllViews()
        Log.i(
            tag,
            "renderAd:   eCPM level = " + adData!!.ecpmLevel + "  Video duration: " + adData!!.videoDuration)
        adData!!.setAdEventListener(object : AdEventListener {
            override fun onClick() {
                Log.i(tag, "onClick: $adData")
            }

            override fun onExposed() {
                Log.i(tag, "onExposed: $adData")
            }

            override fun onRenderSuccess() {
                Log.i(tag, "onRenderSuccess: $adData")
                mAdContainer.removeAllViews()
                // Only a non-null adView is attached. Otherwise the container stays empty after
                // being cleared.
                if (adData!!.adView != null) {
                    mAdContainer.addView(adData!!.adView)
                }
            }

            override fun onRenderFail() {
                Log.i(tag, "onRenderFail: $adData")

            }

            override fun onAdClosed() {
                Log.i(tag, "onAdClosed: $adData")
                mAdContainer.removeAllViews()
                mAdContainer.visibility = View.GONE
                // After destroy, adData still holds the destroyed object, so calling renderAd
                // again with it would reuse that object.
                adData!!.destroy()
            }
        })
        adData!!.setMediaListener(object : MediaEventListener {
            override fun onVideoCache() {
                Log.i(tag, "onVideoCache: $adData")
            }

            override fun onVideoStart() {
                Log.i(tag, "onVideoStart: $adData")
            }

            override fun onVideoResume() {
                Log.i(tag, "onVideoResume: $adData")
            }

            override fun onVideoPause() {
                Log.i(tag, "onVideoPause: $adData")
            }

            override fun onVideoComplete() {
                Log.i(tag, "onVideoComplete: $adData")
            }

            override fun onVideoError() {
                Log.i(tag, "onVideoError: $adData")
            }
        })
        adData!!.render()
    }

    private fun destroyAd() {
        Log.d(tag, "destroyAD")
        adData?.destroy()
    }
}
