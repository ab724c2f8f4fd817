/*
 * Each call returns a fresh, empty map of string keys to callback lists; it and its lists are
 * mutable at runtime despite the read-only declared types.
 */
package com.zaltavia.module_news.view.timeReward

internal object CallbacksFactory : () -> Map<String, List<ITimerFloat.Callback>> {
    override fun invoke() = mutableMapOf<String, MutableList<ITimerFloat.Callback>>()
}
