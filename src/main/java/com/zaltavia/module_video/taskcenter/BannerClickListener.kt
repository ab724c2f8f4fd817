/*
 * Handles banner taps by routing to the tapped banner's jump_url through ModuleRouter.
 */
package com.zaltavia.module_video.taskcenter

import android.view.View
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

object BannerClickListener : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, `object`: Any?, view: View?, position: Int) {
        // The item object must be a TaskCenterInfoNewData.Banner; null or any other type makes
        // this cast throw.
        ModuleRouter.navigate((`object` as TaskCenterInfoNewData.Banner).jump_url)
    }
}
