/*
 * Serializable paging request whose mutable page number starts at 1, with page size 15.
 */
package com.zaltavia.module_mine.req

import java.io.Serializable

data class RecordListReq(
    var pageNum: Int = 1,
    val pageSize: Int = 15,
) : Serializable
