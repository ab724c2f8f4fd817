/*
 * Request carrying openid, id, DeviceIdDada and WeChat profile fields, each nullable.
 */
package com.zaltavia.frame.api.bean

data class BindWxReq (
    val openid: String?,
    val id: String?,
    val device_ids: DeviceIdDada?,
    //手机绑定的微信昵称
    val nickname: String?,
    //手机绑定的微信头像
    val headimgurl: String?,
    //性别
    val sex: Int?,
)
