package com.zaltavia.module_login.req

/**
*登录请求
*/
data class LoginReq(
        val device_no: String?,//设备指纹号
        val device_info: String?,//手机设备信息
        val open_id: String?,
        val nickname: String?,
        val headimgurl: String?,
        val sex: Int?
)
