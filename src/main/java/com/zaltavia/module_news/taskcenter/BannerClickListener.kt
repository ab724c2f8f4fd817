/*
 * When a banner item is clicked, opens that banner's jump_url through ModuleRouter; a model that
 * is not a TaskCenterInfoNewData.Banner makes the cast throw.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

object BannerClickListener : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
        ModuleRouter.navigate((model as TaskCenterInfoNewData.Banner).jump_url)
    }
}
