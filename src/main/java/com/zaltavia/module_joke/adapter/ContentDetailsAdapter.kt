/*
 * Binds comment items into rows that show an avatar, the login, the text, and a zan count with a
 * state icon. convert delegates to bindComment. The zan image is registered as a child click view,
 * so taps on it reach the adapter's child click listener.
 */
package com.zaltavia.module_joke.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_joke.R
import com.zaltavia.module_joke.data.JokCommentData
import com.zaltavia.utils.picture.GlideEngine

class ContentDetailsAdapter(data: ArrayList<JokCommentData>) : BaseQuickAdapter<JokCommentData, BaseViewHolder>(R.layout.joke_item_content_details,data) {
    init {
        addChildClickViewIds(R.id.img_zan)
    }

    override fun convert(holder: BaseViewHolder, item: JokCommentData) {
        bindComment(holder,item)
    }


    protected fun bindComment(holder: BaseViewHolder, item: JokCommentData){
        // An empty zan gets a random count from 100 to 1000 inclusive. It is stored back on the
        // item, so later rebinds show the same number.
        if (TextUtils.isEmpty(item.zan)) {
            val random = (100..1000).random()
            item.zan = random.toString()
        }
        GlideEngine.createGlideEngine().loadImage(
            context, item.user.medium, holder.getView(
                R.id.img_head))
        holder.setText(R.id.item_name, item.user.login)
            .setText(R.id.item_name, item.user.login)
            .setText(R.id.item_content, item.content)
            .setText(R.id.item_zan, item.zan)
            .setImageResource(
                R.id.img_zan,
                if (item.isZan) R.mipmap.joke_icon_zan_on else R.mipmap.joke_icon_zan
            )
    }
}
