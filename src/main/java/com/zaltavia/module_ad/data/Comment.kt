/*
 * Holds a comment page: a total count plus regular and hot rows, any of which may carry an ad.
 */
package com.zaltavia.module_ad.data

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

data class Comment(
    val total: Int,
    val rows: ArrayList<Rows>,
    val hotCommentList: ArrayList<Rows>
) {
    /**
     * isAd and adData are var, so an existing row can later be marked as an ad slot.
     */
    data class Rows(
        val nickName: String = "",
        val header: String = "",
        val content: String = "",
        var isAd: Boolean = false,
        var adData: TTNativeExpressAd? = null
    )
}
