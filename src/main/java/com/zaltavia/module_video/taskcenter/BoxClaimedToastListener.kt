/*
 * Click listener that only shows a fixed toast saying the box has already been claimed.
 */
package com.zaltavia.module_video.taskcenter

import android.view.View
import com.zaltavia.utils.ToastUtil

internal object BoxClaimedToastListener : View.OnClickListener {
    override fun onClick(v: View?) {
        ToastUtil.showToast("该宝箱已领取")
    }
}
