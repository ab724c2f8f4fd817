/*
 * Click handler that, on any click, shows the same fixed toast urging the user to finish more
 * tasks.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

internal object CompleteMoreTasksToastListener2 : View.OnClickListener {

    override fun onClick(v: View?) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}
