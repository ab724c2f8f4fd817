/*
 * Title's fields in a distinct Serializable type, never equal to a Title.
 */
package com.zaltavia.module_joke.data

import java.io.Serializable

data class TitleX (
        val cmd: Int,
        val cmd_desc: String,
        val deeplink: String,
        val icon: String,
        val remark: String
):Serializable
