/*
 * Shows the fixed previous-day sign-in reminder toast on any click.
 */
package com.zaltavia.module_mine.sign

import android.view.View
import com.zaltavia.utils.ToastUtil

object PreviousDayHintListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("请完成上一天签到")
    }
}
