package com.zaltavia.module_video.adapters

import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_ad.express.InformationAdManager
import com.zaltavia.module_video.R
import com.zaltavia.module_video.data.VideoData

/**
 * The list feed's rows: a video row (cover with a play button, title, like and the two share
 * buttons; the player sits under the cover) or an ad row filled with a feed express ad. release()
 * destroys the ads loaded so far.
 */
class VideoHomeListAdapter(list: ArrayList<VideoData>) :
    BaseQuickAdapter<VideoData, BaseViewHolder>(R.layout.video_item_list, list), LoadMoreModule {

    private val ads = arrayListOf<TTNativeExpressAd>()

    init {
        addChildClickViewIds(R.id.imgLike, R.id.btnCircle, R.id.btnWechat, R.id.video_play_img)
    }

    override fun convert(holder: BaseViewHolder, item: VideoData) {
        holder.setGone(R.id.video_row, item.isAd)
        val adContainer = holder.getView<FrameLayout>(R.id.ad_container)
        adContainer.removeAllViews()
        adContainer.tag = item
        if (item.isAd) {
            InformationAdManager().loadInformationAd(context,
                context.getString(com.zaltavia.module_ad.R.string.cp_csj_information_list),
                object : InformationAdManager.InformationAdCallback {
                    override fun onLoadSuccess(ads: MutableList<TTNativeExpressAd>) {
                        val ad = ads.firstOrNull() ?: return
                        this@VideoHomeListAdapter.ads.add(ad)
                        if (adContainer.tag !== item) return
                        ad.render()
                        adContainer.removeAllViews()
                        adContainer.addView(ad.expressAdView)
                    }

                    override fun onLoadFailed() {
                        if (adContainer.tag !== item) return
                        adContainer.removeAllViews()
                    }
                })
            return
        }
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_favorites, item.favorites.toString())
        holder.setImageResource(R.id.imgLike, if (item.isLike) R.mipmap.module_video_dianzan_on else R.mipmap.module_video_dianzan)
        holder.setVisible(R.id.video_cover_layout, true)
        Glide.with(context).load(item.bsyImgUrl).into(holder.getView<ImageView>(R.id.video_cover))
    }

    fun release() {
        ads.forEach { it.destroy() }
        ads.clear()
    }
}
