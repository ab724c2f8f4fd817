/*
 * Wraps the business data returned when a game finishes: the balance after the change, change
 * count and multiples, coin flag and reward text.
 */
package com.zaltavia.game_turntable.data

data class GameFinishResult(
    val busData: BusData
) {
    data class BusData(
        val account_balance: String,//接收账号(变更后)
        val balance_count: Int,//账户余额变更次数
        val balance_multiple: Int,//账户余额变更倍数
        val inspire_multiple: Int,//领取多少红包
        val is_coin: Int,//0:无金币奖励；1：有金币奖励
        val reward: String//领取
    )
}
