/*
 * Holds a coin-claim reply: string amounts, daily claim counts and two balances.
 */
package com.zaltavia.frame.api.bean

data class ReceiveBrowerCoinsNewData(
        var busData: BusData
) {
    data class BusData(
            val is_coin: Int,
            val amount: String,
            val get_amount: String, //领取金币数量
            val today_count: Int,//今日领取次数
            val wait_count: Int,//后续可领取次数
            val balance: Any,
            val coin_balance: Int
    )
}
