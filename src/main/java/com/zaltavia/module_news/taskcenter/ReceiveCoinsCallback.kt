/*
 * Turns a coin-claim response into UI updates. onNext passes the response to
 * showCoinReceiveResult, which first forwards is_coin and get_amount to the ReceiveCoinCallback.
 * It then writes the coin and cash balances into the given view and shows or hides the third coin
 * slot, depending on how many claims are still waiting. The view must contain tv_coins, tv_amount
 * and all five slot-3 widgets, or findViewById yields null and the assignments throw.
 */
package com.zaltavia.module_news.taskcenter

import android.annotation.SuppressLint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_news.R

class ReceiveCoinsCallback(
    private val callback: TaskCenterDialog2.ReceiveCoinCallback,
    private val view: View
) :
    BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {

    override fun onNext(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        showCoinReceiveResult(t)
    }

    @SuppressLint("SetTextI18n")
    fun showCoinReceiveResult(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        // t.data must not be null: the !! throws NullPointerException before the callback is told
        // anything.
        val busData = t.data!!.busData
        callback.onCoinResult(t.data!!.busData.is_coin, t.data!!.busData.get_amount)
        view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
        // For example, wait_count 2 shows "2份待领取" with the amount and the yes icon and hides the
        // no icon, while 0 or less hides the whole slot.
        if (busData.wait_count > 0) {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_tip3).text = "${busData.wait_count}份待领取"
            view.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_num3).text = busData.amount
            view.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.VISIBLE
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
