/*
 * Serializable holder whose categoryName and title are nullable with defaults; pageNum is mutable
 * and starts at 1, while pageSize is fixed at 20.
 */
package com.zaltavia.module_video.req

import java.io.Serializable

data class VideoCategoryReq(val categoryName: String? ="", var pageNum: Int = 1,  /**每页条数*/ val pageSize: Int = 20, val title: String? =""  ) :Serializable
