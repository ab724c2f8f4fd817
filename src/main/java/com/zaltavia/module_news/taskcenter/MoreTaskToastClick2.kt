package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.utils.ToastUtil

/**
 * Stateless singleton, so one instance can serve many views; shows a fixed toast.
 */
object MoreTaskToastClick2 : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("去完成更多任务吧")
    }
}
