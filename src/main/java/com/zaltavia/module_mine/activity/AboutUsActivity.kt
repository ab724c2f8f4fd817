/*
 * Shows the static about-us layout under a fixed title; the listener, data and view hooks are all
 * left empty.
 */
package com.zaltavia.module_mine.activity

import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R

class AboutUsActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_about1
    }

    override fun setListeners() {
    }

    override fun getTitleText(): String {
        return "关于我们"
    }

    override fun initData() {
    }

    override fun initView() {
    }
}
