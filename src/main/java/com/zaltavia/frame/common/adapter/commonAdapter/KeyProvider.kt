/*
 * By default, an item's key is the item object itself.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

interface KeyProvider {
    fun getKey(): Any = this
}
