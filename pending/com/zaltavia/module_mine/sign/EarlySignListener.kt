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
 * Arms the button for early signing; both checks read todayRule, not a next rule as the today
 * listeners do.
 */
class EarlySignListener(
    private val yellowLayout: LinearLayout,
    private val todayRule: SignInfoData.Rules,
    private val whiteLayout: LinearLayout,
    private val canSignLayout: FrameLayout,
    private val noCanSignView: TextView,
    private val signView: TextView,
    private val giveUpView: TextView,
    private val rule: SignInfoData.Rules,
    private val dialog: AlertDialog,
    private val anchorView: View
) : View.OnClickListener {
    override fun onClick(v: View?) {
        yellowLayout.setBackgroundResource(R.drawable.shape_sign_yellow)
        // Here status 4, not 3, triggers the whiteLayout reset.
        if (todayRule.status == 4) {
            whiteLayout.setBackgroundResource(R.drawable.shape_sign_white)
        }
        canSignLayout.visibility = View.VISIBLE
        noCanSignView.visibility = View.GONE
        signView.text = "提前签到"
        giveUpView.text = "放弃奖励"
        // Overwrites whatever an earlier selection stored.
        SignDialogHelper.signId = rule.id
        SignDialogHelper.signPosition = rule.is_coin
        SignDialogHelper.signSource = rule.amount
        canSignLayout.setOnClickListener {
            // Checked again at tap time: while todayRule.status is 4 the toast shows and no
            // request is sent.
            if (todayRule.status == 4) {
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
