package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.utils.ToastUtil

/**
 * Stateless singleton; every click shows the same toast asking the user to finish more tasks.
 */
object MoreTasksToastListenerC : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}
