/*
 * Turns an integer amount into text by dividing it by 10000.
 */
package com.zaltavia.module_ggl.util

object AmountFormatter {

    /**
     * 金额格式化，带小数点，去除末尾0
     * @param amount 金额
     * @return 格式化后的金额
     */
    fun format(amount: Int): String {
        val str = when {
            amount == 0 -> "0"
            amount < 100 -> String.format("%.4f", amount / 10000f)
            else -> String.format("%.3f", amount / 10000f)
        }
        // Only one trailing zero goes: 50 becomes "0.0050" and then "0.005".
        return if (amount != 0 && str.endsWith("0")) {
            str.substring(0, str.length - 1)
        } else {
            str
        }
    }

}
