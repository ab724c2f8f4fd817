package com.zaltavia.module_joke.data

/**
 * The commenter shown beside a comment: avatar url and name.
 */
data class CommentUser(
    val medium: String,
    val login: String
)
