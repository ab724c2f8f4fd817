/*
 * Mutable record of a type string, a position and an optional native express ad from either SDK.
 */
package com.zaltavia.module_ad.data

import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.qq.e.ads.nativ.express2.NativeExpressADData2

class AdType (
    var type:String ="",
    var position:Int =0,
    var csj:TTNativeExpressAd?=null,
    var gdt:NativeExpressADData2?=null,
)
