/*
 * Wraps one BusData whose amount is a String while is_coin is an Int.
 */
package com.zaltavia.module_video.data

data class CompleteNewerTaskData(val busData:BusData) {
    data class BusData(
        val amount: String,
        val is_coin: Int
    )
}
