/*
 * Ties an action to an item so it can run later with no arguments.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

internal class ClickInvoker<T>(
        val action: (T) -> Unit,
        val item: T?
) : () -> Unit {
    override fun invoke() {
        @Suppress("UNCHECKED_CAST")
        action.invoke(item as T)
    }
}
