/*
 * CoinReceiveListener that ignores every coin amount and message it receives.
 */
package com.zaltavia.module_news.taskcenter

class EmptyTaskCallback : TaskCenterDialog.CoinReceiveListener {
    override fun onCoinsReceived(coins: Int, message: String) {

    }
}
