/*
 * Each call returns a new, empty, insertion-ordered map from int keys to views.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

import android.view.View
import java.util.LinkedHashMap

internal object ViewMapFactory : (() -> Map<Int, View>) {
    override fun invoke(): Map<Int, View> = LinkedHashMap()
}
