/*
 * Pages start at 1 with 20 items each; pageNum and CategoryId can be changed after construction,
 * but pageSize cannot.
 */
package com.zaltavia.module_video.req

data class ShortVideoReq(var pageNum: Int = 1, val pageSize: Int = 20, var CategoryId: Int = 0)
