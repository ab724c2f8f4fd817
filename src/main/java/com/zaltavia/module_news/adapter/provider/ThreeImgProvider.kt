/*
 * Renders three-image news items with the news_item_img3_news layout: the adapter routes non-ad
 * items whose extra has three or more entries here, and bindItem loads the first three pictures
 * into img_1 to img_3 before setting title and description.
 */
package com.zaltavia.module_news.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_news.R
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.utils.DateUtils
import com.zaltavia.utils.picture.GlideEngine

class ThreeImgProvider : BaseItemProvider<NewsData>() {
    override val itemViewType: Int = NewsHomeListAdapter.typeThreeImage

    override val layoutId: Int = R.layout.news_item_img3_news

    override fun convert(helper: BaseViewHolder, item: NewsData) {
        bindItem(helper, item)
    }

    fun bindItem(helper: BaseViewHolder, item: NewsData) {
        // Indices 0 to 2 are read without bounds checks, which holds only because the adapter
        // sends items with at least three extra entries here; entries past the third are not
        // shown.
        GlideEngine.createGlideEngine().loadImage(
            context,
            item.extra!![0],
            helper.getView(R.id.img_1)
        )
        GlideEngine.createGlideEngine().loadImage(
            context,
            item.extra!![1],
            helper.getView(R.id.img_2)
        )
        GlideEngine.createGlideEngine().loadImage(
            context,
            item.extra!![2],
            helper.getView(R.id.img_3)
        )
        // Same description format as the other news rows: author, readNum followed by 阅, and
        // yyyy-MM-dd creation time, joined by two spaces.
        helper.setText(R.id.tv_title, item.title)
            .setText(
                R.id.tv_describe,
                item.author + "  " + item.readNum + "阅  " + DateUtils.getTime(item.createdAt, "yyyy-MM-dd")
            )
    }
}
