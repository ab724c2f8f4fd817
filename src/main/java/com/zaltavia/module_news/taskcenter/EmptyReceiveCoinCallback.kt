/*
 * No-op TaskCenterDialog2.ReceiveCoinCallback that discards the coin result passed to
 * onCoinResult.
 */
package com.zaltavia.module_news.taskcenter

class EmptyReceiveCoinCallback : TaskCenterDialog2.ReceiveCoinCallback {
    override fun onCoinResult(is_coin: Int, coin_num: String) {

    }

}
