/*
 * Each call returns a new, empty, insertion-ordered map for tags.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

import java.util.LinkedHashMap

internal object TagMapFactory : (() -> Map<Any, Any>) {
    override fun invoke(): Map<Any, Any> = LinkedHashMap()
}
