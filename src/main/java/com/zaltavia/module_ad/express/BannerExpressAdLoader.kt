/*
 * Sizes a banner container to the full screen width at a 640:100 aspect ratio, then asks the ad
 * SDK for one banner express ad of that size, with results delivered straight to the caller's
 * listener. When AdLogUtils has no manager, or the manager returns no TTAdNative, no request is
 * made and the listener is never called.
 */
package com.zaltavia.module_ad.express

import android.content.Context
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.utils.DensityUtils

class BannerExpressAdLoader {

    fun loadBannerExpressAdWithSize(
        context: Context,
        fl_banner: FrameLayout,
        code: String,
        listener: TTAdNative.NativeExpressAdListener
    ) {
        val width = context.resources.displayMetrics.widthPixels
        val buttonGroup = fl_banner.layoutParams
        buttonGroup.width = width
        // Integer math truncates the height, so a 1080 px wide screen gives 1080 * 100 / 640 = 168
        // rather than 168.75.
        buttonGroup.height = width * 100 / 640
        val height = buttonGroup.height
        // The params are assigned back to the view so the new width and height take effect on the
        // next layout pass.
        fl_banner.layoutParams = buttonGroup
        // The slot size is built from the same pixel values applied to the container, so the ad
        // and its container keep the same proportions.
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(
                DensityUtils.px2dp(width.toFloat()).toFloat(),
                DensityUtils.px2dp(height.toFloat()).toFloat()
            ).build()

        val ttAdManager = AdLogUtils.ttAdManager
        ttAdManager?.let { manager ->
            val nativeExpressAd: TTAdNative? = manager.createAdNative(context)
            nativeExpressAd?.loadBannerExpressAd(adSlot, listener)
        }
    }

}
