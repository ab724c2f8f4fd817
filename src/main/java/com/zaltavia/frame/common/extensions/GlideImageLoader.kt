package com.zaltavia.frame.common.extensions

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.cmcm.cmgame.IImageLoader

/** The game box's image loader: Glide, with the given placeholder when there is one. */
class GlideImageLoader : IImageLoader {

    override fun loadImage(context: Context, imgUrl: String?, imgView: ImageView, placeholderResId: Int) {
        val request = Glide.with(context).load(imgUrl)
        if (placeholderResId != 0) {
            request.placeholder(placeholderResId).into(imgView)
        } else {
            request.into(imgView)
        }
    }
}
