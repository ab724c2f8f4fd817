/*
 * Requests a full-screen video ad in horizontal orientation. The express width is the screen width
 * minus a 30 dp margin and the accepted height is 0. The caller's FullScreenVideoAdListener
 * receives load results directly. Without a manager or a native factory, nothing is requested and
 * the listener is never called.
 */
package com.zaltavia.module_ad.express

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.utils.DensityUtils

class FullScreenVideoAdLoader {

    fun loadFullScreenVideoAd(
        context: Context,
        codeid: String,
        listener: TTAdNative.FullScreenVideoAdListener
    ) {
        val displayMetrics = context.resources.displayMetrics
        // The width is in pixels and is converted with px2dp before it goes into the slot.
        val i = displayMetrics.widthPixels - DensityUtils.dp2px(30f);

        val ttAdManager = AdLogUtils.ttAdManager
        ttAdManager?.let {
            val adSlot = AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DensityUtils.px2dp(i.toFloat()).toFloat(), 0f)
                .setOrientation(TTAdConstant.HORIZONTAL)
                .build()

            val ttAdNative: TTAdNative? = it.createAdNative(context)
            ttAdNative?.loadFullScreenVideoAd(adSlot, listener)
        }
    }

}
