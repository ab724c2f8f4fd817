/*
 * Serializable request body naming the content and thread whose comments are loaded.
 */
package com.zaltavia.module_common.req

import java.io.Serializable

data class CommentReq(val contentId: String? = "", var threadId : String = "") : Serializable
