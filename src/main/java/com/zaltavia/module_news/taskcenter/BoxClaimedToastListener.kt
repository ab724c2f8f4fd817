/*
 * Shows a fixed toast, saying the treasure box has already been claimed, on every click.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import com.zaltavia.utils.ToastUtil

object BoxClaimedToastListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("该宝箱已领取")
    }
}
