/*
 * Click handler that, on any click, shows a toast that the box has already been claimed.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

internal object BoxAlreadyClaimedToastListener2 : View.OnClickListener {

    override fun onClick(v: View?) {
        ToastUtil.showToast("该宝箱已领取")
    }
}
