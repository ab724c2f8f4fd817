/*
 * Sets out how one item's data fills a CommonViewHolder. The payloads argument defaults to a new
 * empty list, so callers that have no payloads can leave it out.
 */
package com.zaltavia.frame.common.adapter.commonAdapter

import androidx.recyclerview.widget.RecyclerView

interface DataBinder {
    /**
     * 请注意：不要修改data的结构
     */
    fun bindData(adapter: RecyclerView.Adapter<*>,
                 holder: CommonAdapter.CommonViewHolder,
                 data: Any?,
                 position: Int,
                 source: List<AdapterItem>,
                 payloads: List<Any> = ArrayList())
}
