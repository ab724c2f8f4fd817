/*
 * Joins the binding, key, id, layout and filter contracts into a single list-item type for
 * CommonAdapter. DefaultAdapterItem gives only a layout, the layout_space resource, and binds
 * nothing. It keeps the inherited defaults, so its key is itself, its id is its hash code, and it
 * accepts every item.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

import androidx.recyclerview.widget.RecyclerView
import com.zaltavia.frame.common.R

interface AdapterItem :
        DataBinder,
        KeyProvider,
        HashIdProvider,
        LayoutProvider,
        AdapterFilter {

    object DefaultAdapterItem : AdapterItem {
        override fun getLayoutRes(position: Int, item: Any?, source: List<AdapterItem>): Int = R.layout.layout_space

        override fun bindData(adapter: RecyclerView.Adapter<*>,
                              holder: CommonAdapter.CommonViewHolder,
                              item: Any?,
                              position: Int,
                              source: List<AdapterItem>,
                              payloads: List<Any>) {
            // do nothing.
        }
    }
}
