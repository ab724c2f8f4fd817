/*
 * Banner item click handler that routes to the jump_url of the tapped banner model.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.stx.xhb.androidx.XBanner
import com.zaltavia.frame.api.bean.TaskCenterInfoNewData
import com.zaltavia.module_common.sdk.ModuleRouter

internal object BannerItemClickListener : XBanner.OnItemClickListener {
    override fun onItemClick(banner: XBanner?, model: Any?, view: View?, position: Int) {
        // The model must be a TaskCenterInfoNewData.Banner; a null or any other type makes this
        // cast throw.
        ModuleRouter.navigate((model as TaskCenterInfoNewData.Banner).jump_url)
    }

}
