/*
 * Provides the withdraw screen as a BaseFragment. It only supplies a layout id, and its view setup
 * and teardown add nothing of their own.
 */
package com.zaltavia.module_withdraw.fragment

import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.module_withdraw.R

class WithdrawFragment : BaseFragment() {
    companion object {

        @JvmStatic
        fun create(): WithdrawFragment {
            return WithdrawFragment()
        }

    }

    override fun getLayoutId() = R.layout.fragment_withdraw

    override fun initView() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
