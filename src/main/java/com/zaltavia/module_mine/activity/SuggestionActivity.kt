/*
 * Collects a feedback form with two text fields and checks it on submit. Text watchers on et1 and
 * et2 store each field's current length in a field of this class. The submit click reads only
 * those stored lengths, checking the question before the description. When both are non-empty it
 * shows a confirmation toast and closes the screen.
 */
package com.zaltavia.module_mine.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_suggestion.*

@Route(name = "意见页面", path = "/moduleMine/SuggestionActivity")
class SuggestionActivity : BaseActivity() {
    override fun getToolbarTitle(): String = "意见反馈"

    // Refreshed after every edit of et1 and starts at 0. A field holding only spaces has a
    // non-zero length, so it counts as filled.
    private var questionLength = 0
    private var descriptionLength = 0
    override fun getLayoutId(): Int = R.layout.activity_suggestion

    override fun initViews() {
    }

    override fun initData() {
        et1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable maps to 0, which the submit check treats as empty.
                questionLength = s?.length ?: 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        et2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                descriptionLength = s?.length ?: 0
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    override fun initListener() {
        tv_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The branch order decides which message appears. For example, an empty question
                // with a 12-character description shows the question prompt. Only when both
                // lengths are non-zero does control reach the else branch and finish().
                when {
                    questionLength == 0 -> {
                        ToastUtil.showToast("请输入问题")
                    }

                    descriptionLength == 0 -> {
                        ToastUtil.showToast("请输入具体描述")
                    }

                    else -> {
                        ToastUtil.showToast("您的反馈已提交\n请耐心等待工作人员处理", 1)
                        finish()
                    }
                }
            }

        })
    }
}
