/*
 * Holds one audited order record with an id, title, timestamp, price, status and type, each
 * defaulted.
 */
package com.zaltavia.module_findyr.data

data class AuditMoguData(
    val `id`: Int = 0,
    val title: String = "",
    val created_at: String = "",
    val order_no: String = "",
    val price: Double = 0.0,
    val status: Int = 0,
    val type: String = ""
)
