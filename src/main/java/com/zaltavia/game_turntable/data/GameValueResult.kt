/*
 * Wraps the turntable value response; account_balance and balance_count are var, so callers can
 * update them in place, and rate carries the AwardData entries for the wheel.
 */
package com.zaltavia.game_turntable.data

data class GameValueResult(
    val busData: BusData
) {
    data class BusData(
        var account_balance: String,//接收账号(变更后)
        var balance_count: Int,//账户余额变更次数
        val content: String,//翻倍金额文字显示
        val error_rate: Int,//错误回调的数值,正常正确
        val is_coin: Int,//0:无金币奖励；1：有金币奖励
        val rate: List<AwardData>,//转盘抽奖数据
        val multiple: Int,//奖励金额倍数
        val inspire_error_rate: Int,//错误回调的数值,正常错误
    )
}
