package com.zaltavia.module_ad.express

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.utils.DensityUtils

/**
 * Requests one native express ad spanning the full screen width, converted with px2dp, with an
 * accepted height of 0, and passes results to the caller's listener. When there is no manager or
 * the manager returns no TTAdNative, the request is skipped and no callback fires.
 */
class NativeExpressFullWidthAdLoader {

    fun loadNativeExpressAdFullWidth(
        context: Context,
        codeid: String,
        listener: TTAdNative.NativeExpressAdListener
    ) {
        // The screen width in pixels is read from the context's resources. Its value follows the
        // current orientation.
        val width = context.resources.displayMetrics.widthPixels
        val ttAdManager = AdLogUtils.ttAdManager
        ttAdManager?.let {
            val adSlot = AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(width.toFloat()).toFloat(), 0f)
                .setAdCount(1)
                .build()

            val nativeExpressAd: TTAdNative? = it.createAdNative(context)
            // A null factory leaves the listener without any callback.
            nativeExpressAd?.loadNativeExpressAd(adSlot, listener)
        }
    }

}
