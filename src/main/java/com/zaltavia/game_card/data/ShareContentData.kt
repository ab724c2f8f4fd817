/*
 * Immutable share content: one wrapper holds an Int type code and a detail record for each of two
 * share targets.
 */
package com.zaltavia.game_card.data

data class ShareContentData(

        val busData: BusData
) {
    data class BusData(
            val wechat_type: Int,
            val wechat_detail: WechatDetail,
            val wechat_moments_type: Int,
            val wechat_moments_detail: WechatMomentDetail
    )

    /**
     * Only img and logo accept null; every other field must be given.
     */
    data class WechatDetail(
            val img: String?,
            val link: String,
            val text: String,
            val show_invite_code: Int,
            val logo: String?,
            val card_title: String,
            val card_sub_title: String
    )

    /**
     * Same fields as WechatDetail, but a distinct class, so their values never compare equal.
     */
    data class WechatMomentDetail(
            val img: String?,
            val link: String,
            val text: String,
            val show_invite_code: Int,
            val logo: String?,
            val card_title: String,
            val card_sub_title: String
    )
}
