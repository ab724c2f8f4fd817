/*
 * Coin receive callback that ignores the coin flag and amount it receives.
 */
package com.zaltavia.module_task.fragment

class EmptyCoinReceiveCallback : TaskCenterFragment.CoinReceiveCallback {
    override fun onCoinReceived(isCoin: Int, amount: String) {
    }
}
