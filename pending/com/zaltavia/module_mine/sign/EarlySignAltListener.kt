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
 * Same steps as EarlySignListener: status 4 on todayRule both resets whiteLayout and blocks the
 * request.
 */
class EarlySignAltListener(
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
        if (todayRule.status == 4) {
            whiteLayout.setBackgroundResource(R.drawable.shape_sign_white)
        }
        canSignLayout.visibility = View.VISIBLE
        noCanSignView.visibility = View.GONE
        signView.text = "提前签到"
        giveUpView.text = "放弃奖励"
        // Held in the shared helper, so the next selection overwrites them.
        SignDialogHelper.signId = rule.id
        SignDialogHelper.signPosition = rule.is_coin
        SignDialogHelper.signSource = rule.amount
        // Replaces the listener from any earlier tap; the last selected cell wins.
        canSignLayout.setOnClickListener {
            if (todayRule.status == 4) {
                ToastUtil.showToast("请先完成今天签到")
            } else {
                // Position is not set here; whatever the helper last stored is sent.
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
