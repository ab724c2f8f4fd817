/*
 * Sizes a banner container's height from the screen width minus a 30 dp margin at a 690:388 ratio,
 * leaving its width untouched. It then requests one banner express ad at that size, and the
 * caller's listener receives the result. No request is made when there is no manager.
 */
package com.zaltavia.module_ad.express

import android.content.Context
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.zaltavia.module_ad.utils.AdLogUtils
import com.zaltavia.utils.DensityUtils

class CsjBannerAdLoader {

    fun loadBannerAd(
        context: Context,
        code: String,
        viewGroup: FrameLayout,
        listener: TTAdNative.NativeExpressAdListener
    ) {
        val buttonGroup = viewGroup.layoutParams
        val adWidth = context.resources.displayMetrics.widthPixels - DensityUtils.dp2px(30f)
        // For example, an adWidth of 990 gives 990 * 388 / 690 = 556, with the remainder
        // truncated.
        val adHeight = adWidth * 388 / 690
        buttonGroup.height = adHeight
        viewGroup.layoutParams = buttonGroup
        val adSlot = AdSlot.Builder()
            .setCodeId(code)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setExpressViewAcceptedSize(
                DensityUtils.px2dp(adWidth.toFloat()).toFloat(),
                DensityUtils.px2dp(adHeight.toFloat()).toFloat()
            ).build()

        val ttAdManager = AdLogUtils.ttAdManager
        // A null manager or a null native factory skips the request without notifying the
        // listener.
        ttAdManager?.let {
            it.createAdNative(context)?.loadBannerExpressAd(adSlot, listener)
        }

    }

}
