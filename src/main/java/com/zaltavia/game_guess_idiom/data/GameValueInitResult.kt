/*
 * Holds the busData payload decoded from GuessIdiomApi.getGameInit; the var fields of BusData can
 * be changed in place after decoding.
 */
package com.zaltavia.game_guess_idiom.data

data class GameValueInitResult(
        val busData: BusData
) {


    data class BusData(
            var amount: String,
            val content: String,
            val account_balance: String,
            var inspire_error_rate: Int,
            var inspire_multiple: Int?=1,
            var is_coin: Int,
            val max_count: Int,
            val multiple_amount: Int,
            val show_amount: List<Float>,
            val spare_count: Int
    )
}
