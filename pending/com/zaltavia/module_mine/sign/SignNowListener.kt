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
 * Same steps as SignTodayListener; each tap overwrites the rule values held in SignDialogHelper
 * and re-arms the button.
 */
class SignNowListener(
    private val todayLayout: LinearLayout,
    private val todayRule: SignInfoData.Rules,
    private val whiteLayout: LinearLayout,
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
        todayLayout.setBackgroundResource(R.drawable.shape_sign_yellow)
        // Only status 3 on todayRule resets whiteLayout.
        if (todayRule.status == 3) {
            whiteLayout.setBackgroundResource(R.drawable.shape_sign_white)
        }
        canSignLayout.visibility = View.VISIBLE
        noCanSignView.visibility = View.GONE
        signView.text = "立即签到"
        giveUpView.text = "放弃奖励"
        SignDialogHelper.signId = rule.id
        SignDialogHelper.signPosition = rule.is_coin
        SignDialogHelper.signSource = rule.amount
        canSignLayout.setOnClickListener {
            // Gate reads nextRule when tapped; status 4 toasts and skips the request.
            if (nextRule.status == 4) {
                ToastUtil.showToast("请先完成今天签到")
            } else {
                // Position isn't set in this class; the helper's last stored value is sent.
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
