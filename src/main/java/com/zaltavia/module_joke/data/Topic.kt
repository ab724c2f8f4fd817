/*
 * Serializable topic record with numeric id and type, plus avatar, background, content and
 * introduction strings.
 */
package com.zaltavia.module_joke.data

import java.io.Serializable

data class Topic (
        val avatar: String,
        val background: String,
        val content: String,
        val id: Int,
        val introduction: String,
        val type: Int
):Serializable
