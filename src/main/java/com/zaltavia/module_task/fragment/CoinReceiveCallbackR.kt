package com.zaltavia.module_task.fragment

class CoinReceiveCallbackR : TaskCenterFragment.CoinReceiveCallback {
    /**
     * isCoin and amount are ignored, so coin results cause no reaction.
     */
    override fun onCoinReceived(isCoin: Int, amount: String) {
    }
}
