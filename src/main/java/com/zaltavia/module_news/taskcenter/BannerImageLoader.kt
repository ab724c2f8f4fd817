/*
 * Binds each XBanner page by loading the banner model's image into the page's item_img view with
 * GlideEngine, using the current activity as the context.
 */
package com.zaltavia.module_news.taskcenter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_news.R
import com.zaltavia.utils.picture.GlideEngine

object BannerImageLoader : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
        val itemImg = view.findViewById<View>(R.id.item_img) as ImageView
        GlideEngine.createGlideEngine().loadImage(
            ActivityManager.getInstance().currentActivity() as Context,
            "http://images.example/" + (model as TaskCenterInfoNewData.Banner).img,
            itemImg
        )
    }
}
