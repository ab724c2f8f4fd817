/*
 * Picks a toast from rule.status at click time: 1 or 2 gives the not-yet-time message, any other
 * value, such as 3, the previous-day message.
 */
package com.zaltavia.module_mine.sign

import android.view.View
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.utils.ToastUtil

class NotYetSignListener(val rule: SignInfoData.Rules) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (rule.status == 2 || rule.status == 1) {
            ToastUtil.showToast("还未到签到时间")
        } else {
            ToastUtil.showToast("请完成上一天签到")
        }
    }
}
