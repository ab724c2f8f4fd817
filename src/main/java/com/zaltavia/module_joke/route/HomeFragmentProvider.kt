/*
 * Registers the joke module's home screen with ARouter under a path, so other modules can obtain
 * it through the FifthFragmentProvider contract without referencing HomeFragment directly.
 */
package com.zaltavia.module_joke.route

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.FifthFragmentProvider
import com.zaltavia.module_joke.fragment.HomeFragment

@Route(path = "/moduleCoreJOKE/HomeFragment",
        name = "段子主页面")
class HomeFragmentProvider : FifthFragmentProvider {
    /**
     * Each call delegates to HomeFragment.createFragment.
     */
    override fun getFragment(): Fragment {
        return HomeFragment.createFragment()
    }
    override fun init(context: Context) {
    }
}
