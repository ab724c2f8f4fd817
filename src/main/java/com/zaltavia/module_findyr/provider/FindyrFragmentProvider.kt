/*
 * Registers an ARouter route under which the common FragmentProvider interface hands out the
 * Home2Fragment page.
 */
package com.zaltavia.module_findyr.provider

import android.content.Context

import androidx.fragment.app.Fragment

import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.module_common.provider.FragmentProvider
import com.zaltavia.module_findyr.fragment.Home2Fragment

@Route(path = "/moduleCoreFindyr/FindyrFragment", name = "手赚首页")
class FindyrFragmentProvider: FragmentProvider {

    /**
     * How the fragment is created or reused is left to Home2Fragment.getInstance().
     */
    override fun getFragment(): Fragment {
        return Home2Fragment.getInstance()
    }

    /**
     * Ignores the given context; the class holds no fields to set.
     */
    override fun attachContext(context: Context) {
    }

}
