/*
 * Binds attachment images into the cells of the nested grid used by HomeAdapter, loading each one
 * through GlideEngine.
 */
package com.zaltavia.module_joke.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_joke.R
import com.zaltavia.module_joke.data.Attachment
import com.zaltavia.utils.picture.GlideEngine

class ImgAdapter(data: MutableList<Attachment>) :
    BaseQuickAdapter<Attachment, BaseViewHolder>(R.layout.joke_item_img, data) {
    override fun convert(holder: BaseViewHolder, item: Attachment) {
        bindImage(holder,item)
    }

    protected fun bindImage(holder: BaseViewHolder, item: Attachment) {
        GlideEngine.createGlideEngine().loadImage(
            context,
            "http:" + item.high_url, holder.getView<ImageView>(R.id.itemImg)
        )

    }
}
