/*
 * Binds comment entries to the item_comment layout. The avatar is loaded into img_head through
 * GlideEngine, and the user name, time and comment text are set as given.
 */
package com.zaltavia.module_common.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_common.R
import com.zaltavia.module_common.data.CommentData
import com.zaltavia.utils.picture.GlideEngine

class CommentAdapter(data: ArrayList<CommentData>) :
    BaseQuickAdapter<CommentData, BaseViewHolder>(
        R.layout.item_comment,
        data
    ) {

    override fun convert(holder: BaseViewHolder, item: CommentData) {
        // All view mapping for a CommentData is done in bindComment.
        bindComment(holder, item)
    }

    protected fun bindComment(holder: BaseViewHolder, item: CommentData) {
        GlideEngine.createGlideEngine()
            .loadImage(context, item.avatar, holder.getView<ImageView>(R.id.img_head))
        // createAt is shown unchanged, with no date formatting here.
        holder.setText(R.id.tv_name, item.userName)
            .setText(R.id.tv_time, item.createAt)
            .setText(R.id.tv_comment_content, item.comment)
    }
}
