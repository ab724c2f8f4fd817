/*
 * Holds a timed coin-claim reply: a count_down, a coin flag, amount and balances.
 */
package com.zaltavia.frame.api.bean

data class ReceiveTimeCoinsNewData(
        var busData: BusData
) {
    data class BusData(
            val count_down: Int,
            val is_coin: Int,
            val amount: String,
            val balance: Any,
            val coin_balance: Int
    )
}
