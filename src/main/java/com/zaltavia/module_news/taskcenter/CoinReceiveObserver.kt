/*
 * Handles the coin-claim response from an observed stream: it passes the result to the dialog's
 * CoinReceiveListener, then refreshes the coin and cash balance labels and the third coin slot in
 * the view it was given. onNext hands each response straight to showCoinData, which reads busData
 * and rewrites those views in place.
 */
package com.zaltavia.module_news.taskcenter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_news.R

class CoinReceiveObserver(
    private val listener: TaskCenterDialog.CoinReceiveListener,
    private val view: View
) : BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {
    override fun onNext(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        showCoinData(t)
    }


    /**
     * t.data must be non-null. The listener gets is_coin and get_amount before any view is
     * changed, and the views are looked up again on every call rather than cached.
     */
    fun showCoinData(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        val busData = t.data!!.busData
        listener.onCoinsReceived(t.data!!.busData.is_coin, t.data!!.busData.get_amount)
        view.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        view.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
        // A positive wait_count shows the third slot. For example, a wait_count of 2 sets the tip
        // to "2" followed by the pending suffix and puts amount in the number label. The yes icon
        // is shown and the no icon is hidden.
        if (busData.wait_count > 0) {
            view.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.tv_coin_tip3).text =
                ("" + busData.wait_count + "份待领取")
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
