/*
 * This filter hook accepts every item unless an implementation overrides it.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

interface AdapterFilter {
    fun accepts(item: AdapterItem, source: List<AdapterItem>): Boolean = true
}
