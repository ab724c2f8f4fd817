package com.zaltavia.module_task.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_task.R

/**
 * Applies a browse-coin claim response to the callback and to the coin views under view.
 */
class BrowseCoinsObserver2(private val callback: TaskCenterFragment2.CoinReceiveCallback, private val view: View) : BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {

    override fun onNext(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        val busData = t.data!!.busData

        // The callback runs before any view update, so an exception thrown in it leaves the
        // balances unchanged.
        callback.onResult(t.data!!.busData.is_coin, t.data!!.busData.get_amount)

        // Every id used below must exist under view; a missing one throws when its text or
        // visibility is set.
        view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
        // Zero or a negative count hides the whole third coin group. For example, a count of 3
        // shows "3份待领取" with the amount.
        if (busData.wait_count > 0) {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_tip3).text = "${busData.wait_count}份待领取"
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_num3).text = busData.amount
            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.VISIBLE
            // iv_coin_no3 stays hidden in both branches, and only iv_coin_yes3 marks the pending
            // state.
            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.GONE
            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.GONE
        }
    }
}
