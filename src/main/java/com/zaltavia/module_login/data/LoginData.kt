/*
 * Nests the login reply: BusData carries the token, its expiry and an Info record of the user's
 * profile and balance figures.
 */
package com.zaltavia.module_login.data

data class LoginData(val busData: BusData) {


    data class BusData(
        val expires_in: Int,
        val info: Info,
        val token: String
    ) {
        /**
         * Balance amounts are strings rather than numbers, so any arithmetic on them needs parsing
         * first.
         */
        data class Info(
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
            val withdrawal_coupon_total: String
        )
    }
}
