/*
 * Wraps one BusData; balance is typed Any, so callers must check its runtime type before using it.
 */
package com.zaltavia.module_video.data

data class ReceiveBrowerCoinsData(
    var busData: BusData
) {
    data class BusData(
        val is_coin: Int,
        val amount: String,
        val get_amount: String,
        val today_count: Int,
        val wait_count: Int,
        val balance: Any,
        val coin_balance: Int
    )
}
