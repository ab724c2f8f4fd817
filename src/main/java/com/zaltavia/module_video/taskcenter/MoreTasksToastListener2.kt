package com.zaltavia.module_video.taskcenter

import android.view.View
import com.zaltavia.utils.ToastUtil

/**
 * Stateless, so this single object can be shared by any number of views.
 */
internal object MoreTasksToastListener2 : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}
