/*
 * Opens the page behind a tapped banner: the item model is cast to a banner entry and its jump_url
 * is handed to the module router.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

object BannerClickListener : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
        // A null model, or one that is not a banner entry, makes this cast throw.
        ModuleRouter.navigate((model as TaskCenterInfoNewData.Banner).jump_url)
    }
}
