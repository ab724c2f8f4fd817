package com.zaltavia.module_mine.sign

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.R

/**
 * Same flow as SignTodayListener, but labels the button for the red packet and never touches a
 * white layout.
 */
class RedPacketSignListener(
    private val yellowLayout: LinearLayout,
    private val canSignLayout: FrameLayout,
    private val noCanSignView: TextView,
    private val signView: TextView,
    private val giveUpView: TextView,
    private val rule: SignInfoData.Rules,
    private val nextRule: SignInfoData.Rules,
    private val dialog: AlertDialog,
    private val anchorView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        yellowLayout.setBackgroundResource(R.drawable.shape_sign_yellow)
        canSignLayout.visibility = View.VISIBLE
        noCanSignView.visibility = View.GONE
        signView.text = "领取签到红包"
        giveUpView.text = "放弃奖励"
        SignDialogHelper.signId = rule.id
        SignDialogHelper.signPosition = rule.is_coin
        SignDialogHelper.signSource = rule.amount
        // Replaces the listener from any earlier tap, so the last selected cell wins.
        canSignLayout.setOnClickListener {
            // Status 4 on nextRule shows a toast instead of sending.
            if (nextRule.status == 4) {
                ToastUtil.showToast("请先完成今天签到")
            } else {
                SignDialogHelper.startSignRequest(
                    dialog,
                    anchorView,
                    SignDialogHelper.signId,
                    SignDialogHelper.signPosition,
                    SignDialogHelper.signSource
                )
            }
        }
    }
}
