/*
 * Requests one native express ad whose width is the screen width minus a 30 dp margin and whose
 * accepted height is 0. Results go to the caller's listener. Unlike the banner loaders, no
 * container is resized here.
 */
package com.zaltavia.module_ad.express

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.utils.DensityUtils

class CsjNativeExpressMarginAdLoader {

    fun loadNativeExpressAdWithMargin(
        context: Context,
        codeid: String,
        listener: TTAdNative.NativeExpressAdListener
    ) {
        val displayMetrics = context.resources.displayMetrics
        // i is in pixels: the screen width, such as 1080, minus dp2px(30f). It is converted back
        // with px2dp for the slot.
        val i = displayMetrics.widthPixels - DensityUtils.dp2px(30f)

        AdLogUtils.ttAdManager?.let { manager ->
            val adSlot = AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(i.toFloat()).toFloat(), 0f)
                .setAdCount(1)
                .build()

            // With no manager or no native factory, the request is skipped and the listener hears
            // nothing.
            manager.createAdNative(context)?.loadNativeExpressAd(adSlot, listener)
        }
    }
}
