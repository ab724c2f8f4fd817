/*
 * Wraps a fixed string and returns it unchanged on every call.
 */
package com.zaltavia.module_news.view.timeReward

class SpKey(private val key: String) : () -> String {
    override fun invoke(): String {
        return key
    }
}
