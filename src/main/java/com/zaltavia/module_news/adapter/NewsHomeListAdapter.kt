package com.zaltavia.module_news.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.zaltavia.module_news.adapter.provider.AdItemProvider
import com.zaltavia.module_news.adapter.provider.OneImgProvider
import com.zaltavia.module_news.adapter.provider.TextProvider
import com.zaltavia.module_news.adapter.provider.ThreeImgProvider
import com.zaltavia.module_news.data.NewsData
import com.zaltavia.utils.LogUtils

/**
 * Multi-type news feed. getItemType routes each item to a provider, and LoadMoreModule supplies
 * load-more.
 */
class NewsHomeListAdapter(news: ArrayList<NewsData>) : BaseProviderMultiAdapter<NewsData>(news), LoadMoreModule {

    companion object {
        /**
         * The resulting ids are text 100, one image 300, three images 400 and ad 600. Providers
         * are keyed on these values, so they must stay distinct.
         */
        val typeText = 100
        // Not served by any provider registered in this adapter
        val typeReserved = 200
        val typeOneImage = typeText + 200
        val typeThreeImage = typeText + 300
        // Not served by any provider registered in this adapter
        val typeSpare = 500
        val typeAd = typeText + 500
    }

    override fun getItemType(data: List<NewsData>, position: Int): Int {
        // The ad check runs first, so an ad goes to the ad provider whatever its extra holds.
        return if (data[position].isAd) {
            typeAd
        } else if (data[position].extra == null) {
            typeText
        } else {
            // An empty extra gives a text row, one or two entries give a one-image row (the
            // three-image row reads extra[2]), and three or more give a three-image row.
            when (data[position].extra?.size) {
                0 -> typeText
                1, 2 -> typeOneImage
                else -> typeThreeImage
            }
        }
    }

    /**
     * Each provider registers under its own itemViewType. getItemType must only return types
     * registered here.
     */
    init {
        addItemProvider(TextProvider())
        addItemProvider(OneImgProvider())
        addItemProvider(ThreeImgProvider())
        addItemProvider(AdItemProvider())
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        LogUtils.e("onDetachedFromRecyclerView", "----------------------------")
        // Frees ad resources once the list leaves its RecyclerView.
        releaseAd()
    }

    /**
     * The cast relies on AdItemProvider being the provider registered for typeAd in init.
     */
    fun releaseAd() {
        (getItemProvider(typeAd) as AdItemProvider).release()
    }
}
