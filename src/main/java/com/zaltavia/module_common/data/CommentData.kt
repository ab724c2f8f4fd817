/*
 * Immutable record of one comment, the element type CommentApi returns.
 */
package com.zaltavia.module_common.data

data class CommentData(
    val avatar: String,
    val comment: String,
    val createAt: String,
    val likeCount: Int,
    val userName: String
)
