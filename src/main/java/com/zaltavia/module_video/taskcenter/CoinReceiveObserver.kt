/*
 * Handles the response to a coin-receiving request. onNext casts the value and hands it to
 * updateCoinUi. That method first passes is_coin and get_amount to the callback. It then writes
 * the coin and cash balances into the given view and shows or hides the third coin slot depending
 * on wait_count.
 */
package com.zaltavia.module_video.taskcenter

import android.view.View
import android.widget.TextView
import com.zaltavia.frame.api.bean.ReceiveBrowerCoinsNewData
import com.zaltavia.frame.api.dto.RespDTO
import com.zaltavia.frame.common.mvvm.BaseObserver
import com.zaltavia.module_video.R

class CoinReceiveObserver(callback: TaskCenterDialog.CoinResultCallback, view: View) : BaseObserver<Any>() {
    private val callback: TaskCenterDialog.CoinResultCallback
    private val view: View
    public override fun onNext(o: Any) {
        // The cast is unchecked, so a value of another shape fails here or later when its data is
        // read.
        updateCoinUi(o as RespDTO<ReceiveBrowerCoinsNewData>)
    }

    /**
     * 更新界面数据
     */
    fun updateCoinUi(t: RespDTO<ReceiveBrowerCoinsNewData>) {
        // data must not be null; the !! throws before the callback or any view is touched.
        val busData = t.data!!.busData
        callback.onCoinsReceived(t.data!!.busData.is_coin, t.data!!.busData.get_amount)

        // 更新余额
        val tv_coins: TextView = view.findViewById(R.id.tv_coins)
        tv_coins.setText(java.lang.String.valueOf(busData.coin_balance))
        val tv_amount: TextView = view.findViewById(R.id.tv_amount)
        tv_amount.setText(busData.balance.toString())

        // 有待领取的份数时显示
        if (busData.wait_count > 0) {
            view.findViewById<View>(R.id.tv_coin_tip3).setVisibility(View.VISIBLE)
            val tv_coin_tip3: TextView = view.findViewById(R.id.tv_coin_tip3)
            tv_coin_tip3.setText(busData.wait_count.toString() + "份待领取")
            view.findViewById<View>(R.id.tv_coin_num3).setVisibility(View.VISIBLE)
            view.findViewById<TextView>(R.id.tv_coin_num3).setText(busData.amount)
            view.findViewById<View>(R.id.iv_coin_yes3).setVisibility(View.VISIBLE)
            // iv_coin_no3 ends up hidden in both branches.
            view.findViewById<View>(R.id.iv_coin_no3).setVisibility(View.GONE)
            view.findViewById<View>(R.id.fl_coin3).setVisibility(View.VISIBLE)
        } else {
            view.findViewById<View>(R.id.tv_coin_tip3).setVisibility(View.GONE)
            view.findViewById<View>(R.id.iv_coin_yes3).setVisibility(View.GONE)
            view.findViewById<View>(R.id.tv_coin_num3).setVisibility(View.GONE)
            view.findViewById<View>(R.id.iv_coin_no3).setVisibility(View.GONE)
            view.findViewById<View>(R.id.fl_coin3).setVisibility(View.GONE)
        }

    }

    init {
        this.callback = callback
        this.view = view
    }
}
