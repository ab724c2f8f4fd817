/*
 * Response listing bound WeChat accounts; each BusData nests an Account with its balance.
 */
package com.zaltavia.frame.api.bean

class CurBindInfoRsp(
    val busData: ArrayList<BusData> // 用户绑定的微信账号列表
) {

    data class BusData(
        val id: String, // 微信账号的id
        val headimgurl: String, // 微信账号的头像
        val nickname: String, // 微信账号的名称
        val status: Int, // 微信账号的状态
        val account: Account
    )

    /**
     * Balance is kept as a String, so parse it before doing arithmetic.
     */
    data class Account(
        val balance: String, // 微信账号的余额
        val id: String
    )
}
