package com.zaltavia.game_guess_idiom.fragment

import android.view.View
import com.zaltavia.frame.common.activity.RouteNavigator

/** The withdraw button: opens the withdraw screen. */
class WithdrawClickListener : View.OnClickListener {
    override fun onClick(it: View?) {
        RouteNavigator.navigateTo("/moduleWithdraw/WithdrawActivity")
    }

    companion object {
        @JvmField
        val INSTANCE = WithdrawClickListener()
    }
}
