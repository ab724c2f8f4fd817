/*
 * Registers an ARouter provider at this path for the second H5 message fragment. It shares the
 * provider interface with WebMessage1Provider, and the path sets the two apart.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.FourteenthFragmentProvider
import com.zaltavia.module_invitation.fragment.WebMessage2Fragment

@Route(path = "/moduleInvitation/WebMessage2Fragment",name = "H5消息2")
class WebMessage2Provider : FourteenthFragmentProvider{
    override fun getFragment(): Fragment {
        return WebMessage2Fragment.Companion.newInstance()
    }

    /**
     * No setup is needed, and context is not used.
     */
    override fun init(context: Context?) {
    }
}
