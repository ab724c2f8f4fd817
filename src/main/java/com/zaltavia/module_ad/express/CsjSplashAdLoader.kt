/*
 * Loads a splash ad sized to the screen width and to the natural height of a supplied ImageView,
 * then reports the outcome through SplashAdCallback. The loaded TTSplashAd is handed to the
 * caller, which is responsible for displaying it. A timeout and a load error both map to
 * onSplashFailed, and no error detail is passed on. If there is no manager, neither callback
 * fires.
 */
package com.zaltavia.module_ad.express

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTSplashAd
import com.zaltavia.module_ad.utils.AdLogUtils
import kotlin.jvm.JvmStatic

object CsjSplashAdLoader {

    @JvmStatic
    fun showSplashAd(
        context: Context,
        adID: String,
        imageView: ImageView,
        listener: SplashAdCallback
    ) {
        // Measuring with UNSPECIFIED specs lets the view report its content height even before
        // layout. With no content, the height can be 0.
        imageView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val displayMetrics = context.resources.displayMetrics
        val screenWidth = displayMetrics.widthPixels
        val height = imageView.measuredHeight
        val adSlot = AdSlot.Builder()
            .setCodeId(adID)
            .setSupportDeepLink(true)
            .setExpressViewAcceptedSize(screenWidth / displayMetrics.density, height / displayMetrics.density)
            .build()

        val ttAdManager: TTAdManager? = AdLogUtils.ttAdManager
        // A null manager or a null native factory skips the load, and the caller gets no callback.
        val splashAd: TTAdNative? = ttAdManager?.createAdNative(context)
        splashAd?.loadSplashAd(adSlot, object : TTAdNative.SplashAdListener {
            override fun onSplashAdLoad(ad: TTSplashAd?) {
                listener.onSplashLoaded(ad)
            }

            // A load that exceeds the 3000 ms limit passed below lands here.
            override fun onTimeout() {
                listener.onSplashFailed()
            }

            // The code and message are discarded, so callers cannot tell an error from a timeout.
            override fun onError(code: Int, message: String?) {
                listener.onSplashFailed()
            }

        }, 3000)
    }

    /**
     * Exactly one of these methods is called per completed load attempt.
     */
    interface SplashAdCallback {
        fun onSplashLoaded(ad: TTSplashAd?)
        fun onSplashFailed()
    }
}
