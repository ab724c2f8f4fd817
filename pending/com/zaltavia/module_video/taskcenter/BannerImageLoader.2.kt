/*
 * Binds each XBanner page: it finds the item's image view and loads the banner's img path,
 * prefixed with a fixed host, through GlideEngine with the current activity as context.
 */
package com.zaltavia.module_video.taskcenter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_video.R
import com.zaltavia.utils.picture.GlideEngine

object BannerImageLoader : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
        val imageView = view.findViewById<ImageView>(R.id.item_img)
        // Any model other than a TaskCenterInfoNewData.Banner makes this cast throw.
        GlideEngine.createGlideEngine().loadImage(ActivityManager.getInstance().currentActivity() as Context?, "http://images.example/" + (model as TaskCenterInfoNewData.Banner).img, imageView)
    }
}
