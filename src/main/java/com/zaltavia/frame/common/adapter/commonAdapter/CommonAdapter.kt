package com.zaltavia.frame.common.adapter.commonAdapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose rows are AdapterItems: each gives its layout and binds its own data. */
class CommonAdapter(private val source: List<AdapterItem>) : RecyclerView.Adapter<CommonAdapter.CommonViewHolder>() {

    class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /** Told when the adapter's data source changes. */
    interface DataSourceChangeListener

    override fun getItemViewType(position: Int): Int = source[position].getLayoutRes(position, source[position], source)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder =
            CommonViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) =
            source[position].bindData(this, holder, source[position], position, source)

    override fun getItemCount(): Int = source.size
}
