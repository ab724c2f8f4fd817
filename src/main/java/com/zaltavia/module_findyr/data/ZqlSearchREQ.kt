/*
 * Bundles seven string values into one immutable value: sale and part ids, a sign, paging, a group
 * code and a sort order.
 */
package com.zaltavia.module_findyr.data

data class ZqlSearchREQ(
    val saleId: String,
    val partId: String,
    val sign: String,
    val page: String,
    val pageSize: String,
    val groupCode: String,
    val orderBy: String
)
