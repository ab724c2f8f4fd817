package com.zaltavia.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.zaltavia.view.R

/**
 * Tells the user a coin exchange went through: how many coins were spent and how much money
 * they became.
 */
object ExchangeCoinSuccessDialog {

    fun show(context: Context, amount: Double, coins: Int) {
        val dialog = AlertDialog.Builder(context, R.style.AccountDialogStyle).create()
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_exchange_coin_success, null)
        view.findViewById<TextView>(R.id.tv_amount).text = "+${"%.2f".format(amount)}元"
        view.findViewById<TextView>(R.id.tv_coins).text = "已兑换${coins}金币"
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener { dialog.dismiss() }
        dialog.setCanceledOnTouchOutside(true)
        dialog.setView(view)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }
}
