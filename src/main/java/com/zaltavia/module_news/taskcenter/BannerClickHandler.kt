/*
 * Handles taps on XBanner items by routing to the tapped banner's jump_url through ModuleRouter,
 * with no other checks.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

object BannerClickHandler : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
        // The model must be a TaskCenterInfoNewData.Banner, because the unchecked cast throws for
        // any other item type.
        ModuleRouter
            .navigate((model as TaskCenterInfoNewData.Banner).jump_url)
    }
}
