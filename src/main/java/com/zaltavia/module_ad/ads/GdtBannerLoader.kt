/*
 * Creates a UnifiedBannerView for an activity and adds it to a container the caller supplies.
 * Receipt of the ad goes to the optional callback and failure goes to onError. If callback is
 * still null when the SDK fires onADReceive or onNoAD, those events are only logged. Closing the
 * banner hides the whole container instead of removing the view.
 */
package com.zaltavia.module_ad.ads

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import kotlin.math.roundToInt

class GdtBannerLoader {


    /**
     * Each call to showBanner replaces this reference.
     */
    var bannerView: UnifiedBannerView? = null

    var callback: GdtLoadListener?=null

    fun showBanner(context: Context, code:String,fl_banner: ViewGroup): UnifiedBannerView {
        // context is cast to Activity, so passing any other kind of Context throws
        // ClassCastException here.
        bannerView = UnifiedBannerView(context as Activity, code, object :
            UnifiedBannerADListener {
            override fun onADReceive() {
                callback?.onReceived()
                Log.e("XXXXXXXXXXX","1111111111111")
            }

            override fun onADOpenOverlay() {
            }

            override fun onADExposure() {
            }

            override fun onADCloseOverlay() {
            }

            override fun onADLeftApplication() {
            }

            override fun onADClicked() {
            }

            override fun onADClosed() {
                fl_banner.visibility = View.GONE
            }

            // The SDK's nullable error is passed on unchanged, so GdtLoadListener.onError must
            // accept null.
            override fun onNoAD(p0: AdError?) {
                callback?.onError(p0)
                Log.e("XXXXXXXXXXX","2222222222")

                Log.e("XXXXXXXXXXX",p0?.errorMsg.toString())
            }


        })


        val point = Point()
        context.getWindowManager().getDefaultDisplay().getSize(point)
        val lp = FrameLayout.LayoutParams(point.x, (point.x/6.4f).roundToInt())

        // The banner is added with the container's own layout params, so it takes the same size
        // rules as fl_banner itself.
        fl_banner.addView(bannerView,fl_banner.layoutParams)
        return bannerView as UnifiedBannerView
    }

    interface GdtLoadListener {
        fun onReceived()
        fun onError(error: AdError?)
    }


}
