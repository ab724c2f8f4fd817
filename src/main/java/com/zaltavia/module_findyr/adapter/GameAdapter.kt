/*
 * Shows jump entries as images in the item_game layout and routes to an entry's jump_id through
 * ModuleRouter when it is tapped.
 */
package com.zaltavia.module_findyr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_common.sdk.ModuleRouter
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.ShouZhuanData
import com.zaltavia.utils.picture.GlideEngine

class GameAdapter(data: ArrayList<ShouZhuanData.Jump>) :
    BaseQuickAdapter<ShouZhuanData.Jump, BaseViewHolder>(R.layout.item_game, data) {

    init {
        // Inside init, data refers to the constructor parameter, so the clicked position indexes
        // the list that was passed in.
        setOnItemClickListener { adapter, view, position ->
            ModuleRouter.navigate(data.get(position).jump_id)
        }
    }

    override fun convert(holder: BaseViewHolder, item: ShouZhuanData.Jump) {
        bindJump(holder, item)
    }

    protected fun bindJump(holder: BaseViewHolder, item: ShouZhuanData.Jump) {
        // The image URL is a fixed base prefix joined with item.img, so img is expected to be a
        // relative path.
        GlideEngine.createGlideEngine().loadImage(
            context,
            "http://images.example/" + item.img,
            holder.getView(R.id.item_img)
        )
    }
}
