/*
 * Explains what account cancellation removes and highlights key phrases in two notices. The user
 * can then open the cancellation dialog or leave the page.
 */
package com.zaltavia.module_mine.activity

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.sign.LogoutDialog
import kotlinx.android.synthetic.main.activity_logout.*

/**
 * 注销的说明
 */
@Route(path = "/moduleMine/LogoutActivity", name = "注销页面")
class LogoutActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_logout

    override fun initView() {
        val dataNotice = "账号所有信息都会清除所有信息都会清除（个人身份信息、发布的菜谱作品、评论、点赞等；交易信息等）。"
        val fundsNotice = "注销账号前，需尽快处理账号下的资金问题。如未完全处理，则视为放弃。"
        val dataText = SpannableStringBuilder(dataNotice)
        val fundsText = SpannableStringBuilder(fundsNotice)
        // The offsets are hard-coded character positions. 2 to 10 covers 所有信息都会清除 in dataNotice,
        // and 15 to 19 covers 资金问题 in fundsNotice, so editing either text means recomputing them.
        // EXCLUSIVE_EXCLUSIVE stops a span from growing when text is inserted at its edges.
        dataText.setSpan(ForegroundColorSpan(Color.parseColor("#121212")), 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        dataText.setSpan(StyleSpan(Typeface.BOLD), 2, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        fundsText.setSpan(ForegroundColorSpan(Color.parseColor("#121212")), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        fundsText.setSpan(StyleSpan(Typeface.BOLD), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv2.text = dataText
        tv3.text = fundsText
    }

    override fun initListener() {
        tv_agree.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Confirmation is handled by LogoutDialog, and this page is not finished here.
                LogoutDialog.showLogoutDialog(this@LogoutActivity)
            }

        })
        tv_cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancelling only closes the page.
                finish()
            }

        })
    }

    override fun getPageTitle() = "注销提醒"

    override fun hideKeyboard() {
    }

}
