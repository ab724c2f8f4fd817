/*
 * Object listener showing the previous-day reminder toast for every click, ignoring the view.
 */
package com.zaltavia.module_mine.sign

import android.view.View
import com.zaltavia.utils.ToastUtil

object PreviousDayToastListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("请完成上一天签到")
    }
}
