/*
 * No-op TaskCenterDialog2.CoinReceiveCallback that ignores the received code and message.
 */
package com.zaltavia.module_video.taskcenter

class PageResultCallback : TaskCenterDialog2.CoinReceiveCallback {
    override fun onCoinReceived(code: Int, message: String) {}
}
