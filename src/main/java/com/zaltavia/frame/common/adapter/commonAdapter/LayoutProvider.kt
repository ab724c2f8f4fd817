/*
 * Each item picks a layout resource based on its position and data. The companion's no-argument
 * getLayoutRes returns the layout_space resource.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

import com.zaltavia.frame.common.R

interface LayoutProvider {
    fun getLayoutRes(position: Int, data: Any?, source: List<AdapterItem>): Int

    companion object LayoutConstants {
        // Placeholder layout resource
        private val LAYOUT_RES = R.layout.layout_space

        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }
    }
}
