/*
 * Each call creates a new synchronized list of data-source change listeners, so single adds and
 * removes are serialized.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

import java.util.ArrayList
import java.util.Collections

internal object ItemListFactory : (() -> MutableList<CommonAdapter.DataSourceChangeListener>) {
    override fun invoke(): MutableList<CommonAdapter.DataSourceChangeListener> =
            Collections.synchronizedList(ArrayList())
}
