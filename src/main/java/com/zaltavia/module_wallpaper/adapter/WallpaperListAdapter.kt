/*
 * Binds wallpaper list entries to the item_wallpaper_picture row layout, with load-more support
 * mixed in. convert hands every bound item to convertItem. convertItem has Glide load the item's
 * img_1280_1024 address into the row's image view.
 */
package com.zaltavia.module_wallpaper.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zaltavia.module_wallpaper.R
import com.zaltavia.module_wallpaper.data.WallpaperListData

class WallpaperListAdapter(data:ArrayList<WallpaperListData.BusData>) : BaseQuickAdapter<WallpaperListData.BusData, BaseViewHolder>(R.layout.item_wallpaper_picture, data), LoadMoreModule{

    override fun convert(holder: BaseViewHolder, item: WallpaperListData.BusData) {
        convertItem(holder, item)
    }

    protected fun convertItem(holder: BaseViewHolder, item: WallpaperListData.BusData) {
        // The image view serves as both Glide's context and its target, so the load is tied to the
        // lifecycle of the screen that holds the view.
        Glide.with(holder.getView<ImageView>(R.id.item_wallpaper_iv))
            .load(item.img_1280_1024)
            .into(holder.getView(R.id.item_wallpaper_iv))
    }
}
