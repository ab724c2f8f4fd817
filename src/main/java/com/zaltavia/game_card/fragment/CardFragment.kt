/*
 * Fragment that inflates R.layout.fragment_card and does no view setup of its own; newInstance is
 * its static factory.
 */
package com.zaltavia.game_card.fragment

import com.zaltavia.frame.common.mvvm.BaseFragment
import com.zaltavia.game_card.R

class CardFragment : BaseFragment() {
    override fun initView() {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_card
    }



    override fun onDestroyView() {
        super.onDestroyView()

    }
    companion object {
        @JvmStatic
        fun newInstance() = CardFragment()
    }
}
