package com.zaltavia.module_mine.fragment

import android.content.Intent
import android.view.View
import com.zaltavia.module_mine.activity.IncomeDetailActivity

/** MineFragment2's balance: opens the income detail on its cash tab (obj 0). */
class BalanceClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        val intent = Intent(v.context, IncomeDetailActivity::class.java)
        intent.putExtra("obj", 0)
        v.context.startActivity(intent)
    }
}
