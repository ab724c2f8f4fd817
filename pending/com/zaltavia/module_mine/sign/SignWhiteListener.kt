package com.zaltavia.module_mine.sign

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.SignInfoData
import com.zaltavia.view.R

/**
 * Like SignDialogListener, plus resetting whiteLayout; the tap is never gated.
 */
class SignWhiteListener(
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
        // Only status 3 on todayRule resets whiteLayout; other values leave it unchanged.
        if (todayRule.status == 3) {
            whiteLayout.setBackgroundResource(R.drawable.shape_sign_white)
        }
        canSignLayout.visibility = View.VISIBLE
        noCanSignView.visibility = View.GONE
        signView.text = "立即签到"
        giveUpView.text = "放弃奖励"
        // Stored in the shared helper, so the next selection overwrites them.
        SignDialogHelper.signId = rule.id
        SignDialogHelper.signPosition = rule.is_coin
        SignDialogHelper.signSource = rule.amount
        // Only the last selected cell's listener is kept.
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
