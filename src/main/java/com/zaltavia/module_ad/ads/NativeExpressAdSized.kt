/*
 * Requests a native express ad whose width is the display width minus 30 dp and renders a stored
 * ad into a FrameLayout. loadAd only starts the request, and the result goes to the caller's
 * AdLoadListener. The caller must put the loaded data into adData before renderAd. renderAd
 * installs event and media listeners and calls render. The ad view enters the container only on
 * onRenderSuccess. Closing the ad clears and hides the container and destroys the ad data.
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

class NativeExpressAdSized {
    /**
     * This is read with !! in renderAd and in every listener callback, so it must be set before
     * renderAd and stay non-null until the ad is closed.
     */
    var adData: NativeExpressADData2? = null
    val tag: String = "gdt"
    fun loadAd(
        activity: Activity,
        codeid: String,
        listerner: NativeExpressAD2.AdLoadListener
    ) {//留白
        val metrics = activity.resources.displayMetrics
        // For example, if DensityUtils.dp2px(30f) gives 90 px on a 1080 px display, 990 px is the
        // width passed on through px2dp. The height argument is 0.
        val widthPixels = metrics.widthPixels - DensityUtils.dp2px(30f)
        val adListener = NativeExpressAD2(activity, codeid, listerner)
        adListener.setAdSize(DensityUtils.px2dp(widthPixels), 0)
        adListener.loadAd(1)

    }


    /**显示广告
     * */
    fun renderAd(mAdContainer: FrameLayout) {
        // Empties the container up front, so no old view stays visible while this ad renders.
        mAdContainer!!.removeAllViews()
        Log.i(
            tag,
            "renderAd:   eCPM level = " + adData!!.ecpmLevel + "  Video duration: " + adData!!.videoDuration
        )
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
                // A null adView leaves the container empty after the clear above.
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
                // adData keeps pointing at the destroyed object afterwards, so renderAd must not
                // be called again with it.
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
