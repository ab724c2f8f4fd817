/*
 * Registers an ARouter provider at this path for the second H5 personal-center fragment. It uses
 * the same provider interface as WebMine1Provider, and the route path tells them apart.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.ThirteenthFragmentProvider
import com.zaltavia.module_invitation.fragment.WebMine2Fragment

@Route(path = "/moduleInvitation/WebMine2Fragment",name = "H5个人中心2")
class WebMine2Provider : ThirteenthFragmentProvider{
    override fun getFragment(): Fragment {
        return WebMine2Fragment.Companion.newInstance()
    }

    /**
     * No setup is needed, and context is not used.
     */
    override fun init(context: Context?) {
    }
}
