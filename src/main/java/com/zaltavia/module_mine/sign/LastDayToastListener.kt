/*
 * Shows one fixed last-day warning toast on any click, ignoring the view.
 */
package com.zaltavia.module_mine.sign

import android.view.View
import com.zaltavia.utils.ToastUtil

object LastDayToastListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("最后一天不能提前签到")
    }
}
