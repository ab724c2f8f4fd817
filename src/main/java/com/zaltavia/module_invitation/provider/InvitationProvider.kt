/*
 * Registers an ARouter provider at this path that hands out the invitation home fragment. Each
 * getFragment call builds a new instance through the fragment's companion factory.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.NinthFragmentProvider
import com.zaltavia.module_invitation.fragment.InvitationFragment

@Route(path = "/moduleInvitation/InvitationFragment", name = "邀请首页")
class InvitationProvider:NinthFragmentProvider {
    override fun getFragment(): Fragment {
        return InvitationFragment.Companion.newInstance()
    }

    /**
     * Nothing needs setting up, so init does no work.
     */
    override fun init(context: Context) {
    }
}
