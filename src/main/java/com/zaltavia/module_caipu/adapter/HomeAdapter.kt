package com.zaltavia.module_caipu.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_caipu.R
import com.zaltavia.module_common.data.CategoryData

/** Cards of the two-column grid: the picture at the item's height, its title and author. */
class HomeAdapter : BaseQuickAdapter<CategoryData.BusData, BaseViewHolder>(R.layout.caipu_item_home), LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: CategoryData.BusData) {
        val cover = holder.getView<ImageView>(R.id.iv_cover)
        cover.layoutParams.height = item.getImgHeight()
        Glide.with(cover).load(item.imageUrl).into(cover)
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_user, item.userName)
    }
}
