package com.zaltavia.module_mine.sign

import android.view.View
import com.zaltavia.frame.api.bean.SignInfoData.Rules
import com.zaltavia.utils.ToastUtil

internal class NotYetSignToastListenerB(private val rules: Rules) : View.OnClickListener {
    override fun onClick(view: View) {
        if (rules.status == 2) {
            ToastUtil.showToast("还未到签到时间")
        } else {
            ToastUtil.showToast("请完成上一天签到")
        }
    }
}
