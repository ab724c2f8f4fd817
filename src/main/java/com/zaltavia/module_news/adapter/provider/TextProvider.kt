/*
 * Renders text-only news items with the news_item_text_news layout; the adapter selects it for
 * non-ad items whose extra is null or empty, and bindItem fills only the title and a description
 * line.
 */
package com.zaltavia.module_news.adapter.provider

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_news.R
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.utils.DateUtils

class TextProvider : BaseItemProvider<NewsData>() {
    override val itemViewType: Int = NewsHomeListAdapter.typeText

    override val layoutId: Int = R.layout.news_item_text_news

    override fun convert(helper: BaseViewHolder, item: NewsData) {
        bindItem(helper, item)
    }

    fun bindItem(helper: BaseViewHolder, item: NewsData) {
        // Description joins author, read count with the 阅 suffix and creation time formatted
        // yyyy-MM-dd, separated by two spaces; readNum 12 shows as 12阅.
        helper.setText(R.id.tv_title, item.title)
            .setText(
                R.id.tv_describe,
                item.author + "  " + item.readNum + "阅  " + DateUtils.getTime(item.createdAt, "yyyy-MM-dd")
            )
    }
}
