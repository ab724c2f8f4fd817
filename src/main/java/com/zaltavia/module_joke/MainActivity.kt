/*
 * Shows the joke module's home screen, reachable through its ARouter path, with no title bar and
 * HomeFragment placed in frame_content. initView opens a fragment transaction on the support
 * fragment manager, and initData adds the fragment to that transaction and commits it.
 */
package com.zaltavia.module_joke

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_joke.fragment.HomeFragment

@Route(name = "段子主页面", path = "/moduleCoreJOKE/MainActivity")
class MainActivity : BaseActivity() {
    private var transaction: FragmentTransaction? = null

    override fun getLayoutId(): Int {
        return R.layout.joke_activity_main
    }

    fun setTransaction(fragmentTransaction: FragmentTransaction?) {
        transaction = fragmentTransaction
    }

    fun getTransaction(): FragmentTransaction? {
        return transaction
    }

    override fun initView() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun isTitleBarVisible(): Boolean {
        return false
    }

    override fun initData() {
        // If transaction is null, because initView has not run or the setter cleared it, no
        // fragment is added.
        if (transaction != null) {
            transaction!!.add(
                R.id.frame_content,
                HomeFragment.createFragment(),
                HomeFragment::class.java.canonicalName
            )
                ?.commit()
        }
    }

}
