/*
 * Requests a native express ad whose width is the display width minus 30 dp and renders a stored
 * ad into a FrameLayout. loadAd only starts the request, which reports to the caller's
 * AdLoadListener. The caller must then set adData and call renderAd. renderAd wires event and
 * media listeners and then calls render. The container gets the ad view on onRenderSuccess. On
 * close, the container is emptied and hidden and the ad data is destroyed.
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

class NativeExpressAdPadded {
    /**
     * This must be assigned from outside before renderAd. Each read in renderAd and its listeners
     * uses !! and throws if it is null.
     */
    var adData: NativeExpressADData2? = null
    val tag = "gdt"
    fun loadAd(
        activity: Activity,
        codeid: String,
        listerner: NativeExpressAD2.AdLoadListener
    ) {
        val metrics = activity.resources.displayMetrics
        // For example, if dp2px(30f) returns 90 on a 1080 px wide screen, the width is 990 px
        // before it is converted back through px2dp.
        val widthPixels = metrics.widthPixels - DensityUtils.dp2px(30f)
        val adListener = NativeExpressAD2(activity, codeid, listerner)
        adListener.setAdSize(DensityUtils.px2dp(widthPixels), 0)
        adListener.loadAd(1)

    }


    /**显示广告
     * */
    fun renderAd(mAdContainer: FrameLayout) {
        // Removes any earlier views, so the container is blank until render succeeds.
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
                // If adView is null, nothing is added and the container remains cleared.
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
                // The container is gone and the data destroyed, but adData is not reset, so a
                // later renderAd would reuse the destroyed object.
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
