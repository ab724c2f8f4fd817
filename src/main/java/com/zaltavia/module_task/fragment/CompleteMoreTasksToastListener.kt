/*
 * Shows the same toast on every click, urging the user to complete more tasks.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

object CompleteMoreTasksToastListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}
