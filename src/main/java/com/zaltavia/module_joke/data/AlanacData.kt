/*
 * Holds a response envelope with an error code, a reason text and a nested Result of one day's
 * calendar fields. Both classes spell out toString, and Result's version skips xingqi.
 */
package com.zaltavia.module_joke.data

data class AlanacData(
    val error_code: Int,
    val reason: String,
    val result: Result
) {
    /**
     * Quotes reason in single marks and prints result through Result's own toString.
     */
    override fun toString(): String {
        return "AlanacData(error_code=$error_code, reason='$reason', result=$result)"
    }

    /**
     * xingqi is the only var, so it can be reassigned after construction, yet equals and hashCode
     * still include it.
     */
    data class Result(
        var xingqi: String,//星期

        val baiji: String,
        val chongsha: String,
        val id: String,
        val ji: String,//今日忌
        val jishen: String,
        val wuxing: String,//五行
        val xiongshen: String,//凶神宜忌
        val yangli: String,//阳历
        val yi: String,//今日宜
        val yinli: String//阴历农历
    ) {
        // xingqi is left out of the text form
        override fun toString(): String {
            return "Result(baiji='$baiji', chongsha='$chongsha', id='$id', ji='$ji', jishen='$jishen', wuxing='$wuxing', xiongshen='$xiongshen', yangli='$yangli', yi='$yi', yinli='$yinli')"
        }
    }
}
