/*
 * Wraps a game-value response in busData, a data class, so two instances with equal fields compare
 * equal and print all their values.
 */
package com.zaltavia.module_ggl.data

class GameValueResult(
     val busData: BusData
) {
     data class BusData(
             val id: Int,
             val amount: String,
             val account_balance: String,
             val balance_count: Int,
             val content: String,
             val multiple: Int,
             val inspire_error_rate: Int,
             val error_rate: Int,
             val is_coin: Int
    )
}
