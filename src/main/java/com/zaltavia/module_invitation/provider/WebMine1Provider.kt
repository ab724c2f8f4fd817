/*
 * Registers an ARouter provider at this path for the first H5 personal-center fragment. Each
 * getFragment call returns a new fragment from its companion factory.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ThirteenthFragmentProvider
import com.zaltavia.module_invitation.fragment.WebMine1Fragment

@Route(path = "/moduleInvitation/WebMine1Fragment",name = "H5个人中心1")
class WebMine1Provider : ThirteenthFragmentProvider{
    override fun getFragment(): Fragment {
        return WebMine1Fragment.Companion.newInstance()
    }

    /**
     * No setup is needed, and context is not used.
     */
    override fun init(context: Context?) {
    }
}
