/*
 * Each call returns a fresh, empty mutable map from string keys to callbacks that may be null.
 */
package com.zaltavia.module_news.view.timeReward

internal object CallbackMapFactory : () -> Map<String, ITimerFloat.Callback?> {
    override fun invoke() = mutableMapOf<String, ITimerFloat.Callback?>()
}
