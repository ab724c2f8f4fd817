/*
 * Handles the coin-receive response. It passes is_coin and get_amount to the callback, then writes
 * the coin and cash balances into the dialog. The third coin slot shows the waiting count and
 * amount when wait_count is above zero, and is hidden otherwise.
 */
package com.zaltavia.module_video.taskcenter

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_video.R

/**
 * dialogView must contain every view id looked up in onNext, because setting text or visibility on
 * a missing view fails.
 */
class CoinBalanceObserver(private val callback: TaskCenterDialog2.CoinReceiveCallback, private val dialogView: View) : BaseObserver<RespDTO<ReceiveBrowerCoinsNewData>>() {
    override fun onNext(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        // t.data must be non-null, or the !! throws before the callback or any view is touched.
        val busData = t.data!!.busData
        callback.onCoinReceived(t.data!!.busData.is_coin, t.data!!.busData.get_amount)
        dialogView.findViewById<TextView>(R.id.tv_coins).text = busData.coin_balance.toString()
        dialogView.findViewById<TextView>(R.id.tv_amount).text = busData.balance.toString()
        // 如果有待领取的 先显示第三个
        if (busData.wait_count > 0) {
            // For example, a wait_count of 2 sets the tip to "2份待领取", shows the yes icon and hides
            // the no icon.
            dialogView.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(R.id.tv_coin_tip3).text = busData.wait_count
                .toString() + "份待领取"
            dialogView.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.VISIBLE
            dialogView.findViewById<TextView>(R.id.tv_coin_num3).text = busData.amount
            dialogView.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.VISIBLE
            dialogView.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            dialogView.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.VISIBLE
        } else {
            // A wait_count of zero or less hides all five views of the third slot, the no icon
            // included.
            dialogView.findViewById<TextView>(R.id.tv_coin_tip3).visibility = View.GONE
            dialogView.findViewById<ImageView>(R.id.iv_coin_yes3).visibility = View.GONE
            dialogView.findViewById<TextView>(R.id.tv_coin_num3).visibility = View.GONE
            dialogView.findViewById<ImageView>(R.id.iv_coin_no3).visibility = View.GONE
            dialogView.findViewById<FrameLayout>(R.id.fl_coin3).visibility = View.GONE
        }
    }
}
