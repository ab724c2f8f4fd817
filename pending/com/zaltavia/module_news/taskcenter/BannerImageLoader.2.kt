/*
 * Fills each XBanner page by finding its item_img ImageView, casting the model to
 * TaskCenterInfoNewData.Banner and loading that banner's img path through GlideEngine, with the
 * current activity as context.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import android.widget.ImageView
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.frame.common.activity.ActivityManager
import com.zaltavia.module_news.R
import com.zaltavia.utils.picture.GlideEngine

object BannerImageLoader : XBanner.XBannerAdapter {
    override fun loadBanner(banner: XBanner?, model: Any, view: View, position: Int) {
        val iv: ImageView = view.findViewById(R.id.item_img)
        GlideEngine.createGlideEngine()
            .loadImage(
                ActivityManager.getInstance().currentActivity(),
                "http://images.example/" + (model as TaskCenterInfoNewData.Banner).img,
                iv
            )
    }
}
