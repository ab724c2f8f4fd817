/*
 * Holds a coin-history response: records of amount and created_at, alongside the coin balance and
 * an integer exchange rate.
 */
package com.zaltavia.module_mine.data

import java.util.ArrayList

data class CoinsHistoryRecordListData(
    val busData: BusData
){
    data class BusData(
        val history: ArrayList<Data>,
        val coin_balance: String,
        val exchangeRate: Int
    )

    data class Data(
        val amount: String,
        val created_at: String
    )

}
