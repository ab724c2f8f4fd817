/*
 * Hosts MineFragment in frame_content, starting a fragment transaction in initView and committing
 * it in initData.
 */
package com.zaltavia.module_mine.activity

import androidx.fragment.app.FragmentTransaction
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_mine.R
import com.zaltavia.module_mine.fragment.MineFragment

class MineActivity : BaseActivity() {

    var transaction: FragmentTransaction? = null

    override fun getLayoutId() = R.layout.activity_mine

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initData() {
        // Adds the fragment only when no fragment with its canonical-name tag exists, so a
        // fragment restored by the manager after recreation is not added twice. If transaction is
        // still null, the safe calls add nothing.
        if (supportFragmentManager.findFragmentByTag(MineFragment::class.java.canonicalName) == null) {
            transaction?.add(R.id.frame_content, MineFragment.newInstance(), MineFragment::class.java.canonicalName)?.commit()
        }
    }

    override fun isTitleBarVisible() = false
}
