package com.zaltavia.module_mine.sign

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.view.R

/**
 * Arms the sign button with no status gate, so the tap always sends the request.
 */
class SignDialogListener(
    private val yellowLayout: LinearLayout,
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
        canSignLayout.visibility = View.VISIBLE
        noCanSignView.visibility = View.GONE
        signView.text = "立即签到"
        giveUpView.text = "放弃奖励"
        // These must run before the tap, since the request reads the helper, not rule.
        SignDialogHelper.signId = rule.id
        SignDialogHelper.signPosition = rule.is_coin
        SignDialogHelper.signSource = rule.amount
        // Replaces any listener set by an earlier selection.
        canSignLayout.setOnClickListener {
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
