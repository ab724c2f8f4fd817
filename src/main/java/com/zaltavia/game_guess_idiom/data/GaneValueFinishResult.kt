/*
 * Models the finishGame response: busData carries balance, counts and show_amount, plus a Current
 * and a Next reward snapshot.
 */
package com.zaltavia.game_guess_idiom.data

class GaneValueFinishResult(
        val busData: BusData
) {
    data class BusData(
        val account_balance: String,
        val content: String,
        val current: Current,
        val max_count: Int,
        val next: Next,
        val show_amount: List<Float>,
        val spare_count: Int
    )

    /**
     * multiple_amount is a String here but an Int in Next and in GameValueInitResult.BusData, so
     * values need converting before comparison.
     */
    data class Current(
        val amount: String,
        val inspire_multiple: Int,
        val is_coin: Int,
        val multiple_amount: String
    )

    data class Next(
            val amount: String,
            val inspire_error_rate: Int,
            val inspire_multiple: Int,
            val is_coin: Int,
            val multiple_amount: Int
    )
}
