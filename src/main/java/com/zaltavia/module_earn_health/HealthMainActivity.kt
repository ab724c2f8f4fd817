/*
 * Hosts a single HealthFragment inside frame_content, built from the integer "obj" intent extra,
 * which is 0 when absent. initFragments opens a fragment transaction and stores it in transaction.
 * initFragment then adds the fragment to that transaction and commits it, so it depends on
 * initFragments having run first.
 */
package com.zaltavia.module_earn_health

import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.mvvm.BaseActivity
import com.zaltavia.module_earn_health.fragment.HealthFragment

@Route(name = "赚健康页面", path = "/moduleGameEarnHealth/EarnHealthMainActivity")
class HealthMainActivity : BaseActivity() {
    /**
     * Set in initFragments and used in initFragment; while it is null, the safe calls skip both
     * the add and the commit.
     */
    var transaction: FragmentTransaction? = null


    override fun getLayoutId(): Int {
        return R.layout.health_activity_main
    }

    override fun isFullscreen(): Boolean = false

    override fun initFragments() {
        transaction = supportFragmentManager.beginTransaction()
    }

    override fun initFragment() {
        // getIntExtra already returns 0 when the extra is missing, so the boxed value is never
        // null.
        var clazz = Integer.valueOf(intent.getIntExtra("obj", 0))!!
        // The fragment is tagged with its canonical class name, and commitAllowingStateLoss lets
        // the commit proceed even after the activity state has been saved.
        transaction?.add(R.id.frame_content, HealthFragment.newInstance(clazz), HealthFragment::class.java.canonicalName)
                ?.commitAllowingStateLoss()
    }


}
