/*
 * Models one news item from the category response. It also picks the list layout the home adapter
 * uses for that item, based on how many extra image URLs it carries.
 */
package com.zaltavia.module_news.data

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.utils.LogUtils
import java.io.Serializable

data class NewsData(
    val author: String = "",
    val avator: String = "",
    val categoryName: String = "",
    val contentUrl: String = "",
    val description: String = "",
    val extra: List<String>? = null,
    val id: String = "",
    val imageType: String = "",
    val readNum: String = "",
    val thumb: String = "",
    val title: String = "",
    val createdAt: Long = 0,
    val position: Int = 0,
    var isAd: Boolean = false
) : MultiItemEntity, Serializable {
    /**
     * Computed once at construction from extra, so changing the item later does not change its
     * layout.
     */
    override val itemType = getViewType()


    // View type follows the number of extra images: none, one, or several
    private fun getViewType(): Int {
        // Logs each time a NewsData is built, including when one is copied.
        LogUtils.e("getItemType------------->", "---------------------------------")
        // The let only passes extra through; the when on its size does the choosing.
        return extra.let {
            when (it?.size) {
                null -> NewsHomeListAdapter.typeText
                0 -> NewsHomeListAdapter.typeText
                // Two extra images still use the one-image layout, while three or more select the
                // three-image layout.
                1, 2 -> NewsHomeListAdapter.typeOneImage
                else -> NewsHomeListAdapter.typeThreeImage
            }
        }
    }
}
