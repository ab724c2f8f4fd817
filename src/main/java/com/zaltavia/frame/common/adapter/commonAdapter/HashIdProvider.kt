/*
 * An item's id defaults to its data's hash code, or 0 for null data.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

interface HashIdProvider {
    fun getItemId(data: Any?): Long = data?.hashCode()?.toLong() ?: 0L
}
