/*
 * Immutable data classes holding share content for two share targets, each target's detail object
 * paired with its own integer type inside BusData.
 */
package com.zaltavia.module_invitation.data

data class ShareContentData(
    val busData: BusData
) {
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
     * Has the same seven fields as WechatDetail, but as a separate type its instances never
     * compare equal to WechatDetail ones.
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

    /**
     * Both detail fields are non-null, so every BusData carries both targets.
     */
    data class BusData(
        val wechat_type: Int,
        val wechat_detail: WechatDetail,
        val wechat_moments_type: Int,
        val wechat_moments_detail: WechatMomentDetail
    )
}
