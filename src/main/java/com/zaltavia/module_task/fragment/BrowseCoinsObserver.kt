/*
 * Applies a browse-coin reward response to the task center screen. Each response goes from onNext
 * to showBusData. That method first passes the coin flag and amount to the callback, then writes
 * the balances and the third coin slot into the root view. The class holds no state beyond the
 * callback and view it was built with.
 */
package com.zaltavia.module_task.fragment

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_task.R

class BrowseCoinsObserver(private val callback: TaskCenterFragment.CoinReceiveCallback, private val view: View) : BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {
    override fun onNext(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        showBusData(t)
    }

    @SuppressLint("SetTextI18n")
    fun showBusData(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        // A response with null data throws here, before the callback or any view is touched.
        val busData = t.data!!.busData

        callback.onCoinReceived(t.data!!.busData.is_coin, t.data!!.busData.get_amount)

        view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()

        // Pending rewards exist, so the slot shows the count tip, the amount and the yes icon, and
        // hides the no icon. For example, a wait_count of 3 gives "3份待领取".
        if (busData.wait_count > 0) {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_tip3).text = busData.wait_count.toString() + "份待领取"

            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_num3).text = busData.amount

            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.VISIBLE
            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.VISIBLE

        } else {
            // With no pending rewards, the whole third coin slot is hidden, including both icons.
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.GONE

            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.GONE

            view.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.GONE

        }

    }
}
