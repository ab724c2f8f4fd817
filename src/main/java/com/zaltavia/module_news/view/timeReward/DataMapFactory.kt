/*
 * Each call returns a fresh, empty mutable map of string keys to nullable values, kept in
 * insertion order.
 */
package com.zaltavia.module_news.view.timeReward

internal object DataMapFactory : () -> Map<String, Any?> {
    override fun invoke() = mutableMapOf<String, Any?>()
}
