/*
 * Same fields and defaults as AuditMoguData, so both can be built with no arguments.
 */
package com.zaltavia.module_findyr.data

data class AuditYuWanData(
    val `id`: Int = 0,
    val title: String = "",
    val created_at: String = "",
    val order_no: String = "",
    val price: Double = 0.0,
    val status: Int = 0,
    val type: String = ""
)
