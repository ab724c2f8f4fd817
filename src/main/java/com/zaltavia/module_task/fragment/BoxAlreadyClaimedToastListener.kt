/*
 * Click handler that ignores its view and shows a toast saying this box has already been claimed.
 */
package com.zaltavia.module_task.fragment

import android.view.View
import com.zaltavia.utils.ToastUtil

internal object BoxAlreadyClaimedToastListener : View.OnClickListener {

    override fun onClick(v: View?) {
        ToastUtil.showToast("该宝箱已领取")
    }
}
