/*
 * Requests one native express ad whose accepted width is the full screen width converted by px2dp
 * and whose accepted height is 0, then forwards results to the caller's listener. Its slot is
 * built the same way as NativeExpressFullWidthAdLoader's. If AdLogUtils has no manager, nothing is
 * loaded or reported.
 */
package com.zaltavia.module_ad.express

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.utils.DensityUtils

class NativeExpressWidthAdLoader {

    fun loadNativeExpressAdByWidth(
        context: Context,
        codeid: String,
        listener: TTAdNative.NativeExpressAdListener
    ) {
        val displayMetrics = context.resources.displayMetrics
        // This width is in pixels, for example 1080, and is converted to px2dp units only when the
        // slot is built.
        val width = displayMetrics.widthPixels

        val ttAdManager = AdLogUtils.ttAdManager
        ttAdManager?.let {
            val adSlot = AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(
                    DensityUtils.px2dp(width.toFloat()).toFloat(),
                    0f
                )
                .setAdCount(1)
                .build()

            val nativeExpressAd: TTAdNative? = it.createAdNative(context)
            // If createAdNative returns null, the request is skipped silently.
            nativeExpressAd?.loadNativeExpressAd(adSlot, listener)
        }
    }

}
