/*
 * Serves health fragments through an ARouter path, passing each requested index straight to
 * HealthFragment's factory.
 */
package com.zaltavia.module_earn_health.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.IndexedFragmentProvider
import com.zaltavia.module_earn_health.fragment.HealthFragment

@Route(path = "/moduleGameEarnHealth/EarnHealthFragment", name = "赚健康首页")
class EarnHealthFragmentProvider : IndexedFragmentProvider {
    /**
     * This does nothing, so getFragment works whether or not a context was given first.
     */
    override fun initContext(context: Context?) {
    }

    override fun getFragment(index: Int): Fragment {
        return HealthFragment.getFragment(index)
    }
}
