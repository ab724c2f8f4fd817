/*
 * Data class wrapping a nested BusData, which pairs an amount string with an is_coin integer.
 */
package com.zaltavia.frame.api.dto

data class InviteCodeData (
    val busData: BusData
) {

    data class BusData (
        val amount: String,
        val is_coin: Int
    )
}
