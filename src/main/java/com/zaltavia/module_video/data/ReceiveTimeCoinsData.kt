/*
 * Holds a reward response whose payload sits in a replaceable nested BusData record.
 */
package com.zaltavia.module_video.data

data class ReceiveTimeCoinsData(var busData: BusData) {

    data class BusData(
        val count_down: Int,
        val is_coin: Int,
        val amount: String,
        val balance: Any,
        val coin_balance: Int
    )

}
