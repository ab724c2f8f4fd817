/*
 * A CoinResultCallback that discards the isCoin flag and the amount it receives.
 */
package com.zaltavia.module_video.taskcenter

class EmptyResultCallback internal constructor() : TaskCenterDialog.CoinResultCallback {
    override fun onCoinsReceived(isCoin: Int, amount: String) {}
}
