package com.zaltavia.module_findyr

import android.app.Activity
import android.content.Intent
import com.zaltavia.frame.common.mvp.BaseActivity
import kotlinx.android.synthetic.main.activity_corowdsourcing_search.*

/**
 * Search of the crowdsourcing list: hands the keyword back to CrowdsourcingTaskActivity as the
 * extra "value".
 */
class CorowdsourcingSearchActivity : BaseActivity() {
    override fun getContentLayoutRes(): Int = R.layout.activity_corowdsourcing_search

    override fun initListeners() {
        btnSearch.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("value", etSearch.text.toString()))
            finish()
        }
    }
}
