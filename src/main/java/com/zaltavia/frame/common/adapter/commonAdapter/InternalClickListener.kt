/*
 * Passes the clicked view to the action as T through an unchecked generic cast.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

import android.view.View

internal class InternalClickListener<T>(
        private val action: (T) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        @Suppress("UNCHECKED_CAST")
        action.invoke(v as T)
    }
}
