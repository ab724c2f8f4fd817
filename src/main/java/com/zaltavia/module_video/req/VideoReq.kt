/*
 * Serializable holder whose categoryId is a nullable String defaulting to "0" rather than a
 * number, alongside pageNum defaulting to 1.
 */
package com.zaltavia.module_video.req

import java.io.Serializable

data class VideoReq(val categoryId: String? ="0", val pageNum: Int = 1) :Serializable
