/*
 * Fragment showing R.layout.fragment_debris with no view setup or teardown of its own; newInstance
 * creates it without arguments.
 */
package com.zaltavia.game_debris.fragment

import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.game_debris.R

class DebrisFragment : BaseFragment() {
    override fun initView() {

    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_debris
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }
    companion object {
        @JvmStatic
        fun newInstance() = DebrisFragment()
    }
}
