/*
 * Wraps a fixed key string, and each invocation returns that same string.
 */
package com.zaltavia.module_video.view.timerReward

class LandScapeVideoRewardNewControlSpKey(private val key: String) : () -> String {
    override fun invoke() = key
}
