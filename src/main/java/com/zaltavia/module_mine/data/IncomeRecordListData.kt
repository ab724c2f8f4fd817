/*
 * Holds one page of income records plus a total and a hasNext paging flag.
 */
package com.zaltavia.module_mine.data

import java.util.ArrayList

data class IncomeRecordListData(
    val busData: ArrayList<Data>,
    val total: Int,
    val hasNext: Boolean
){
    data class Data(
        val amount: String,
        val created_at: String,
        val id: Int,
        val reason: String
    )
}
