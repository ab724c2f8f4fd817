package com.zaltavia.module_joke.data

/**
 * The commenter shown beside a comment: avatar url and name.
 */
data class User1(
    val medium: String,
    val login: String
)
