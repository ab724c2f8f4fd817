/*
 * Registers an ARouter provider at this path for the H5 article fragment. Each getFragment call
 * returns a new fragment made by its companion newInstance.
 */
package com.zaltavia.module_invitation.provider

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.zaltavia.frame.common.provider.EleventhFragmentProvider
import com.zaltavia.module_invitation.fragment.WebArticleFragment

@Route(path = "/moduleInvitation/WebArticleFragment",name = "H5文章")
class WebArticleProvider : EleventhFragmentProvider{
    override fun getFragment(): Fragment {
        return WebArticleFragment.Companion.newInstance()
    }

    /**
     * No setup is needed, and context is not used.
     */
    override fun init(context: Context?) {
    }
}
