/*
 * Picks a toast from rule.status on click: only 2 gives the not-yet-time message; every other
 * value, including 1, gets the previous-day message.
 */
package com.zaltavia.module_mine.sign

import android.view.View
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.utils.ToastUtil

class NotYetTimeListener(val rule: SignInfoData.Rules) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (rule.status == 2) {
            ToastUtil.showToast("还未到签到时间")
        } else {
            ToastUtil.showToast("请完成上一天签到")
        }
    }
}
