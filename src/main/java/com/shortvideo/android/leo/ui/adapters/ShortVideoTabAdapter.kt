package com.shortvideo.android.leo.ui.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_common.data.CategoryData
import com.zaltavia.module_video.R

/**
 * The pages of the vertical feed: each page is a full-screen video_parent frame (the player or the
 * draw ad is put there when the page plays) under the video's cover.
 */
class ShortVideoTabAdapter(list: MutableList<CategoryData.BusData> = ArrayList()) :
    BaseQuickAdapter<CategoryData.BusData, BaseViewHolder>(R.layout.video_item_short_video, list) {

    override fun convert(holder: BaseViewHolder, item: CategoryData.BusData) {
        holder.getView<android.widget.FrameLayout>(R.id.video_parent).removeAllViews()
        holder.setGone(R.id.videoCover, item.isAd)
        if (!item.isAd) {
            Glide.with(context).load(item.imageUrl).into(holder.getView<ImageView>(R.id.videoCover))
        }
    }
}
