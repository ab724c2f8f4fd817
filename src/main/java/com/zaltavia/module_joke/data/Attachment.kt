/*
 * Describes one image attachment: its format, status, size and low, high and original URLs,
 * serializable whole.
 */
package com.zaltavia.module_joke.data

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class Attachment(
    val format: String,
    val high_url: String,
    val image_size: ImageSize,
    val low_url: String,
    val origin_url: String,
    val status: String
):Serializable
