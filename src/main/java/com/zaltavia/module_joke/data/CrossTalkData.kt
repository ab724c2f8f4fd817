/*
 * Paged response carrying an error code, a message, items and two separate more-pages flags.
 */
package com.zaltavia.module_joke.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class CrossTalkData(
    val err: Int,
    val hasMore: Boolean,
    val has_more: Boolean,
    val items: List<Item>,
    val message: String
) : Serializable
