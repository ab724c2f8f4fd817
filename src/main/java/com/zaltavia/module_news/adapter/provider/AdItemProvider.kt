package com.zaltavia.module_news.adapter.provider

import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_ad.express.InformationAdManager
import com.zaltavia.module_news.R
import com.zaltavia.module_news.adapter.NewsHomeListAdapter
import com.zaltavia.module_news.data.NewsData

/**
 * Renders typeAd (600) placeholders: a feed express ad loaded into the row's container. release()
 * destroys the ads loaded so far.
 */
class AdItemProvider : BaseItemProvider<NewsData>() {
    override val itemViewType: Int = NewsHomeListAdapter.typeAd

    override val layoutId: Int = R.layout.news_item_ad

    private val ads = arrayListOf<TTNativeExpressAd>()

    override fun convert(helper: BaseViewHolder, item: NewsData) {
        val container = helper.getView<FrameLayout>(R.id.ad_container)
        InformationAdManager().loadInformationAd(
            context,
            context.getString(com.zaltavia.module_ad.R.string.cp_csj_information_list),
            object : InformationAdManager.InformationAdCallback {
                override fun onLoadSuccess(ads: MutableList<TTNativeExpressAd>) {
                    val ad = ads.firstOrNull() ?: return
                    this@AdItemProvider.ads.add(ad)
                    ad.render()
                    container.removeAllViews()
                    container.addView(ad.expressAdView)
                }

                override fun onLoadFailed() {
                    container.removeAllViews()
                }
            })
    }

    fun release() {
        ads.forEach { it.destroy() }
        ads.clear()
    }
}
