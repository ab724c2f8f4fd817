/*
 * Click handler that shows a fixed toast urging the user to finish more tasks.
 */
package com.zaltavia.module_video.taskcenter

import android.view.View
import com.zaltavia.utils.ToastUtil

object FinishMoreTasksToastListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}
