/*
 * Manages a single shared banner view. loadBanner removes and destroys the previous banner if it
 * sits in the same container. It then creates a new banner with a listener tied to that container
 * and adds it there. Load results go to the one shared listener, which is read when each event
 * fires. A close event hides the container the banner was created for.
 */
package com.zaltavia.module_ad.ads

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.banner2.UnifiedBannerView
import com.qq.e.comm.util.AdError
import kotlin.math.roundToInt

/**
 *
 * banner广告
 */
object BannerAdManager {
    /**
     * Holds the banner made by the latest loadBanner call; each call replaces it.
     */
    var banner: com.qq.e.ads.banner2.UnifiedBannerView? = null       //广告条

    /**
     * Shared by every banner, and read when each event fires, so replacing it redirects events
     * from a banner that already exists.
     */
    var listener: BannerAdCallback? = null

    fun loadBanner(context: Context, code: String, flBanner: FrameLayout): UnifiedBannerView {
        // Throws ClassCastException if the context is not an Activity.
        val activity = context as Activity
        banner?.let {
            // A banner sitting in a different container is left attached and alive; only an old
            // banner in this same container is removed and destroyed.
            if (it.parent === flBanner) {
                flBanner.removeView(it)
                it.destroy()
            }
        }
        banner = UnifiedBannerView(activity, code, BannerAdListenerImpl(flBanner))
        val bounds = Point()
        activity.windowManager.defaultDisplay.getSize(bounds)
        val width = bounds.x
        val height = (width / 6.4f).roundToInt()
        val layoutParams = FrameLayout.LayoutParams(width, height)
        // Every caller sizes the container for the banner first: the banner takes that size, in
        // params of its own rather than the container's object.
        flBanner.addView(banner, FrameLayout.LayoutParams(flBanner.layoutParams.width, flBanner.layoutParams.height))
        return banner as UnifiedBannerView
    }

    /**
     * Each banner gets its own instance that holds the container it was added to, so a close hides
     * exactly that container.
     */
    private class BannerAdListenerImpl(private val layout: FrameLayout) :
        UnifiedBannerADListener {
        override fun onNoAD(error: AdError?) {
            listener?.onNoAd(error)
            Log.e("XXXXXXXXXXX", "2222222222")
            Log.e("XXXXXXXXXXX", error?.errorMsg.toString())
        }

        override fun onADReceive() {
            listener?.onReceive()
            Log.e("XXXXXXXXXXX", "1111111111111")
        }

        override fun onADExposure() {
        }

        /**
         * The container is hidden while the banner stays inside it, so a later loadBanner into
         * this container still finds the old banner as its child.
         */
        override fun onADClosed() {
            layout.visibility = View.GONE
        }

        override fun onADClicked() {
        }

        override fun onADLeftApplication() {
        }

        override fun onADCloseOverlay() {
        }

        override fun onADOpenOverlay() {
        }

    }

    interface BannerAdCallback {
        fun onReceive()
        fun onNoAd(error: AdError?)
    }
}
