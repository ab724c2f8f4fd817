/*
 * Serializable value pairing a cmd code with description, deeplink, icon and remark strings.
 */
package com.zaltavia.module_joke.data

import java.io.Serializable

data class Title (
        val cmd: Int,
        val cmd_desc: String,
        val deeplink: String,
        val icon: String,
        val remark: String
):Serializable
