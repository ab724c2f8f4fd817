/*
 * Exposes the bells home screen through ARouter at the given path as a MainFragmentProvider;
 * getFragment delegates to HomeFragment.newInstance and init does nothing.
 */
package com.zaltavia.module_bells.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.MainFragmentProvider
import com.zaltavia.module_bells.fragment.HomeFragment

@Route(path = "/moduleCoreBells/HomeFragment", name = "铃声首页")
class BellsHomeRoute : MainFragmentProvider {
    override fun getFragment(): Fragment {
        return HomeFragment.newInstance()
    }

    override fun init(context: Context) {

    }
}
