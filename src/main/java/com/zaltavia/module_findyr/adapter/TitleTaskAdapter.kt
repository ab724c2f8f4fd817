/*
 * Binds each JumpRe to an item_title_task row, showing its name and loading its image through
 * GlideEngine.
 */
package com.zaltavia.module_findyr.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_findyr.R
import com.zaltavia.module_findyr.data.JumpRe
import com.zaltavia.utils.picture.GlideEngine

class TitleTaskAdapter(data: ArrayList<JumpRe>) : BaseQuickAdapter<JumpRe, BaseViewHolder>(R.layout.item_title_task, data) {
    override fun convert(helper: BaseViewHolder, item: JumpRe) {
        bindJump(helper, item)
    }

    protected fun bindJump(holder: BaseViewHolder, item: JumpRe) {
        // The image address is a fixed upload host followed by item.img, so img must be a path
        // relative to that host.
        GlideEngine.createGlideEngine().loadBitmap(context, "http://upload.app-server.example/" + item.img,holder.getView(R.id.item_img))
        holder.setText(R.id.item_title, item.name)
    }


}
