/*
 * Binds each XBanner page: it finds item_img, builds the image address by putting a fixed base URL
 * in front of the model's img path, and loads it with GlideEngine against the current activity.
 */
package com.zaltavia.module_video.taskcenter

import android.view.View
import android.widget.ImageView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_video.R
import com.zaltavia.utils.picture.GlideEngine

internal object BannerImageLoader : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
        val imageView: ImageView = view.findViewById(R.id.item_img)
        // Every banner model must be a TaskCenterInfoNewData.Banner, otherwise this cast throws
        // ClassCastException.
        val imgUrl = "http://media.example/" + (model as TaskCenterInfoNewData.Banner).img
        GlideEngine.createGlideEngine().loadImage(
                ActivityManager.getInstance().currentActivity(), imgUrl, imageView)
    }
}
