/*
 * Shows the same toast on every click, saying the box has already been claimed.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

object BoxClaimedToastListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("该宝箱已领取")
    }
}
