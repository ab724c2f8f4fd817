/*
 * The bells module's entry screen, reachable through ARouter at its path, which hosts HomeFragment
 * in frame_content. initView begins a FragmentTransaction that addContentFragment later commits
 * with HomeFragment tagged by its canonical name.
 */
package com.zaltavia.module_bells

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_bells.fragment.HomeFragment

@Route(path = "/moduleCoreBells/MainActivity", name = "铃声首页")
class MainActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.bells_activity_main

    /**
     * Begun in initView and committed in addContentFragment. A FragmentTransaction can be committed only
     * once.
     */
    var transaction: FragmentTransaction? = null
    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun addContentFragment() {
        // The safe calls make this a no-op if initView has not yet created the transaction.
        transaction?.add(R.id.frame_content, HomeFragment.newInstance(),HomeFragment::class.java.canonicalName)?.commit()
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

}
