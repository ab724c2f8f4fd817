package com.zaltavia.module_login.req

/**
* @Description:     邀请特征码
*/
data class InviteFeatureReq(
        val feature: String//邀请特征码
)
