/*
 * Builds a unified banner ad view inside a container the caller supplies, sized to the full screen
 * width, and forwards receive and no-ad events to one shared callback. Because this is an object,
 * bannerView and callback are shared across the whole process. Each showBanner call replaces
 * bannerView. Every banner's listener reads whichever callback was set last. Closing the ad hides
 * the container it was placed in.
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

object BannerAdManager2 {

    var bannerView: UnifiedBannerView? = null
    var callback: BannerCallback?=null
    /**
     * The context must be an Activity, or the cast throws ClassCastException. Any views already in
     * fl_banner are removed before the new banner is added.
     */
    fun showBanner(context: Context,code:String, fl_banner: ViewGroup):UnifiedBannerView {
        bannerView = UnifiedBannerView(context as Activity, code, BannerListener(fl_banner))
        fl_banner.removeAllViews()

        val outSize = Point()
        context.getWindowManager().getDefaultDisplay().getSize(outSize)
        // The height is the width divided by 6.4 and rounded. For example, a display 1080 px wide
        // gives 1080 / 6.4 = 168.75, so the banner is 169 px tall.
        var layoutParams =
            FrameLayout.LayoutParams(outSize.x, (outSize.x / 6.4f).roundToInt())
        fl_banner.addView(bannerView, layoutParams)
        return bannerView as UnifiedBannerView
    }

    class BannerListener (private val container: ViewGroup) : UnifiedBannerADListener {
        override fun onADReceive() {
            // The callback is read when the event fires, not when the banner is created, so
            // setting it to null silently drops the event.
            callback?.onAdReceive()
        Log.e("XXXXXXXXXXX","1111111111111")
        }

        override fun onNoAD(error: AdError?) {
            callback?.onNoAd(error)
            Log.e("XXXXXXXXXXX","2222222222")
            Log.e("XXXXXXXXXXX",error?.errorMsg.toString())
        }

        override fun onADClosed() {
            container.visibility = View.GONE
        }

        override fun onADClicked() {
        }

        override fun onADExposure() {
        }

        override fun onADCloseOverlay() {
        }

        override fun onADLeftApplication() {
        }

        override fun onADOpenOverlay() {
        }
    }

   public interface BannerCallback  {
        fun onAdReceive()
        fun onNoAd(error: AdError?)

    }
}
