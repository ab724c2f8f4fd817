/*
 * Binds each TitleData to an item_titlte row. Its select flag alone decides the title and
 * description colours and whether the title is bold.
 */
package com.zaltavia.module_findyr.adapter

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.TitleData

class TitleAdapter(data: ArrayList<TitleData>) : BaseQuickAdapter<TitleData, BaseViewHolder>(R.layout.item_titlte, data) {
    override fun convert(helper: BaseViewHolder, item: TitleData) {
        bindTitle(helper, item)
    }

    protected fun bindTitle(holder: BaseViewHolder, item: TitleData) {
        holder!!.setText(R.id.item_title, item.title)
                .setText(R.id.item_descrbe, item.describe)
                .setTextColor(R.id.item_title, if (item.select) Color.parseColor("#2088FE") else Color.parseColor("#121212"))
                .setTextColor(R.id.item_descrbe, if (item.select) Color.parseColor("#F5B409") else Color.parseColor("#BBBBBE"))
        // Both branches set a typeface explicitly, so a recycled row that was bold turns normal
        // again when its item is not selected.
        holder.getView<TextView>(R.id.item_title).typeface = if (item.select) Typeface.defaultFromStyle(Typeface.BOLD) else Typeface.defaultFromStyle(Typeface.NORMAL)
    }


}
