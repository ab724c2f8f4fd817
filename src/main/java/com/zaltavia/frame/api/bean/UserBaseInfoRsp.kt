/*
 * Holds a user's account profile, with the single busData property carrying balances, status flags
 * and invite settings.
 */
package com.zaltavia.frame.api.bean

class UserBaseInfoRsp(
    val busData: BusData
) {
    /**
     * Balances are typed String while ids, days and flags are Int, so callers must parse amounts
     * before doing arithmetic on them.
     */
    data class BusData(
        val active_days: Int,
        val app_id: Int,
        val balance: String,
        val coin_balance: String,
        val headimgurl: String,
        val id: Int,
        val invitation_balance: String,
        val invitation_withdraw: String,
        val is_lock: Int,
        val nickname: String,
        val register_time: String,
        val status: Int,
        val withdrawal_coupon_balance: String,
        val withdrawal_coupon_total: String,
        val can_input_invite_code: Boolean,
        val can_input_invite_time: Long
    )
}
