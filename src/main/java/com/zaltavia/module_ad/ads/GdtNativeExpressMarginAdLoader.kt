/*
 * Same load-and-render flow as GdtNativeExpressAdLoader, except the requested ad width leaves room
 * for side margins. loadAd requests one ad and passes the result to the caller's AdLoadListener.
 * The caller must put the received NativeExpressADData2 into nativeAd before renderAd, because
 * renderAd dereferences it with !!. renderAd clears the container, wires logging listeners and
 * starts render. The view is added only on onRenderSuccess. onAdClosed empties and hides the
 * container and destroys the ad.
 */
package com.zaltavia.module_ad.ads

import android.app.Activity
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.qq.e.ads.nativ.express2.AdEventListener
import com.qq.e.ads.nativ.express2.MediaEventListener
import com.qq.e.ads.nativ.express2.NativeExpressAD2
import com.qq.e.ads.nativ.express2.NativeExpressADData2
import com.zaltavia.utils.DensityUtils

class GdtNativeExpressMarginAdLoader() {

    /**
     * Every log message in this class uses this value as its tag.
     */
    val adPlatform = "gdt"

    var nativeAd: NativeExpressADData2? = null


    fun loadAd(activity: Activity, codeid:String, listerner: NativeExpressAD2.AdLoadListener) {
        val dm: DisplayMetrics = activity.resources.displayMetrics
        //宽度减去30dp的边距
        val realwidth: Int = dm.widthPixels-DensityUtils.dp2px(30f)
        val adManager = NativeExpressAD2(
            activity,
            codeid,
            listerner
        )

        adManager.setAdSize(DensityUtils.px2dp(realwidth), 0)
        // Asks for a single ad; the result arrives later through the listener passed in.
        adManager.loadAd(1)
    }

    /*
    * 广告表现方法
    * */
    fun renderAd(mAdContainer: FrameLayout) {

        // Clears any earlier ad at once, so the container stays empty until rendering succeeds.
        mAdContainer.removeAllViews()
        Log.i(
            adPlatform, "renderAd:" +
                    "   eCPM level = " + nativeAd!!.getECPMLevel() +
                    "  Video duration: " + nativeAd!!.getVideoDuration()
        )
        nativeAd!!.setAdEventListener(object : AdEventListener {

            override fun onClick() {
                Log.i(adPlatform, "onClick: $nativeAd")
            }

            override fun onExposed() {
                Log.i(adPlatform, "onExposed: $nativeAd")
            }

            override fun onRenderSuccess() {
                Log.i(adPlatform, "onRenderSuccess: $nativeAd")
                // Cleared again so the container holds only this ad's view when it is added.
                mAdContainer.removeAllViews()
                // If the SDK gives no view, nothing is added and the container stays empty but
                // visible.
                if (nativeAd!!.adView != null) {
                    mAdContainer.addView(nativeAd!!.adView)
                }
            }

            override fun onRenderFail() {
                Log.i(adPlatform, "onRenderFail: $nativeAd")
            }

            override fun onAdClosed() {
                Log.i(adPlatform, "onAdClosed: $nativeAd")
                // The container is hidden, and the ad is destroyed while nativeAd still refers to
                // it, so renderAd must not be called again with the same data.
                mAdContainer.removeAllViews()
                mAdContainer.setVisibility(View.GONE)
                nativeAd!!.destroy()
            }
        })
        nativeAd!!.setMediaListener(object : MediaEventListener {
            override fun onVideoCache() {
                Log.i(adPlatform, "onVideoCache: $nativeAd")
            }

            override fun onVideoStart() {
                Log.i(adPlatform, "onVideoStart: $nativeAd")
            }

            override fun onVideoResume() {
                Log.i(adPlatform, "onVideoResume: $nativeAd")
            }

            override fun onVideoPause() {
                Log.i(adPlatform, "onVideoPause: $nativeAd")
            }

            override fun onVideoComplete() {
                Log.i(adPlatform, "onVideoComplete: $nativeAd")
            }

            override fun onVideoError() {
                Log.i(adPlatform, "onVideoError: $nativeAd")
            }


        })
        // Rendering finishes asynchronously in onRenderSuccess or onRenderFail above.
        nativeAd!!.render()
    }


    private fun destroyAd() {
        Log.d(adPlatform, "destroyAD")
        // Does nothing when no ad has been stored.
        nativeAd?.destroy()
    }




}
