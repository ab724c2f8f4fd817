package com.zaltavia.module_video.taskcenter

class EmptyResultCallback2 internal constructor() : TaskCenterDialog.CoinResultCallback {
    /**
     * Discards the coin result; only the observer's own view updates take effect.
     */
    override fun onCoinsReceived(isCoin: Int, int: String) {}
}
