/*
 * Requests one native express ad using the full screen width converted by px2dp and an accepted
 * height of 0, passing results to the caller's listener. Its slot matches the ones in
 * CsjExpressAdLoader and NativeExpressFullWidthAdLoader. Without a manager from AdLogUtils,
 * nothing is loaded or reported.
 */
package com.zaltavia.module_ad.express

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.utils.DensityUtils

class CsjNativeExpressAdLoader {
    fun loadNativeExpressAd(
        context: Context,
        codeid: String,
        listener: TTAdNative.NativeExpressAdListener
    ) {
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels

        val ttAdManager = AdLogUtils.ttAdManager
        ttAdManager?.let {
            val adSlot = AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(width.toFloat()).toFloat(), 0f)
                .setAdCount(1)
                .build()

            // A null native factory skips the load silently.
            it.createAdNative(context)?.loadNativeExpressAd(adSlot, listener)
        }
    }
}
