/*
 * Passes each click to the action, handing over the clicked view as T.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

import android.view.View

class FunctionClickListener<T>(
        private val action: (T?) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        @Suppress("UNCHECKED_CAST")
        action.invoke(v as? T)
    }
}
