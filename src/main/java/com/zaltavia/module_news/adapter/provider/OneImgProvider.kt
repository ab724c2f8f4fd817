/*
 * Renders one-image news items with the news_item_img_news layout: the multi-type adapter picks
 * this provider by itemViewType, and bindItem loads the first picture from extra into img_1, then
 * sets the title and a description line.
 */
package com.zaltavia.module_news.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_news.R
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.picture.GlideEngine

class OneImgProvider : BaseItemProvider<NewsData>() {
    override val itemViewType: Int = NewsHomeListAdapter.typeOneImage

    override val layoutId: Int = R.layout.news_item_img_news

    override fun convert(helper: BaseViewHolder, item: NewsData) {
        bindItem(helper, item)
    }

    fun bindItem(helper: BaseViewHolder, item: NewsData) {
        // extra!![0] relies on the adapter sending here only items whose extra holds one or two
        // entries; a null or empty extra would throw.
        GlideEngine.createGlideEngine().loadImage(
            context,
            item.extra!![0],
            helper.getView(R.id.img_1)
        )
        // The description is author, read count with the 阅 suffix and creation time as yyyy-MM-dd,
        // joined by two spaces; readNum 12 shows as 12阅.
        helper.setText(R.id.tv_title, item.title)
            .setText(
                R.id.tv_describe,
                item.author + "  " + item.readNum + "阅  " + DateUtils.getTime(item.createdAt, "yyyy-MM-dd")
            )
    }
}
