package com.zaltavia.module_task.fragment

/**
 * Discards the claim result, for callers that only need the view updates.
 */
class CoinsResultCallback2 : TaskCenterFragment2.CoinReceiveCallback {

    override fun onResult(code: Int, msg: String) {}

}
