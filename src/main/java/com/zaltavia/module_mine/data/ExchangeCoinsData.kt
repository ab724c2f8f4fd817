/*
 * Carries one Double amount, unlike the String amounts of sibling records.
 */
package com.zaltavia.module_mine.data

data class ExchangeCoinsData(
    val busData: BusData
){
    data class BusData(
        val amount: Double
    )
}
