/*
 * Each invocation returns a new, empty LinkedHashMap from keys to actions.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

import java.util.LinkedHashMap

internal object ActionMapFactory : (() -> Map<Any, () -> Unit>) {
    override fun invoke(): Map<Any, () -> Unit> = LinkedHashMap()
}
