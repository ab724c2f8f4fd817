package com.zaltavia.module_mine.sign

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.zaltavia.frame.api.bean.SignInfoData.Rules
import com.zaltavia.utils.ToastUtil
import com.zaltavia.view.R

class AdvanceSignWithGiveUpListener(
    private val yellowLayout: LinearLayout,
    private val rules: Rules,
    private val whiteLayout: LinearLayout,
    private val canSignLayout: FrameLayout,
    private val noCanSignText: TextView,
    private val signText: TextView,
    private val giveUpText: TextView,
    private val signRules: Rules,
    private val dialog: AlertDialog,
    private val signView: View
) : View.OnClickListener {
    override fun onClick(view: View) {
        yellowLayout.setBackgroundResource(R.drawable.shape_sign_yellow)
        if (rules.status == 4) {
            whiteLayout.setBackgroundResource(R.drawable.shape_sign_white)
        }
        canSignLayout.setVisibility(View.VISIBLE)
        noCanSignText.setVisibility(View.GONE)
        signText.setText("提前签到")
        giveUpText.setText("放弃奖励")
        SignDialogHelper.signId = signRules.id
        SignDialogHelper.requesting = signRules.is_coin
        SignDialogHelper.signSource = signRules.amount
        canSignLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (rules.status == 4) {
                    ToastUtil.showToast("请先完成今天签到")
                } else {
                    SignDialogHelper.startSignRequest(
                        dialog,
                        signView,
                        SignDialogHelper.signId,
                        SignDialogHelper.signPosition,
                        SignDialogHelper.signSource
                    )
                }
            }
        })
    }
}
