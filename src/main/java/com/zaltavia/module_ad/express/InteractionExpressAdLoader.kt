/*
 * Requests one interaction express ad with a fixed accepted size of 150 by 0, independent of the
 * screen. The caller's listener receives the results. No request is made when AdLogUtils provides
 * no manager.
 */
package com.zaltavia.module_ad.express

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdLogUtils

class InteractionExpressAdLoader {
    fun loadInteractionExpressAd(
        context: Context,
        codeid: String,
        listener: TTAdNative.NativeExpressAdListener
    ) {
        val width = context.resources.displayMetrics.widthPixels
        val ttAdManager = AdLogUtils.ttAdManager
        ttAdManager?.let {
            val adSlot = AdSlot.Builder()
                .setCodeId(codeid)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(150f, 0f)
                .setAdCount(1)
                .build()

            // A null native factory skips the load without notifying the listener.
            it.createAdNative(context)?.loadInteractionExpressAd(adSlot, listener)
        }
    }
}
