/*
 * Requests one native express ad as wide as the screen, with an accepted height of 0, and hands
 * results to the caller's listener. Nothing is requested and the listener is never called when
 * AdLogUtils has no manager or the manager yields no TTAdNative.
 */
package com.zaltavia.module_ad.express

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.utils.DensityUtils

class CsjExpressAdLoader {

    fun loadNativeExpressAdFixed(
        context: Context,
        codeid: String,
        listener: TTAdNative.NativeExpressAdListener
    ) {
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        // This value is fixed at 0, so this loader never constrains the requested height.
        val height = 0

        val ttAdManager = AdLogUtils.ttAdManager
        ttAdManager?.let {
            // The slot is only built once a manager exists.
            val adSlot = AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(
                    DensityUtils.px2dp(width.toFloat()).toFloat(),
                    height.toFloat()
                )
                .setAdCount(1)
                .build()
            val nativeExpressAd: TTAdNative? = it.createAdNative(context)
            nativeExpressAd?.loadNativeExpressAd(adSlot, listener)
        }

    }

}
