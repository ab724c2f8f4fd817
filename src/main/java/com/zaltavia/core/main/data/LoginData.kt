/*
 * Pairs a token string and an integer expires_in with a nested Info record of account fields.
 */
package com.zaltavia.core.main.data

data class LoginData(
    val expires_in: Int,
    val info: Info,
    val token: String
) {
    /**
     * Balances stay strings, while id, status, is_lock and active_days are integers; no field is
     * nullable.
     */
    data class Info(
        val active_days: Int,
        val app_id: String,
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
        val withdrawal_coupon_total: String
    )
}
