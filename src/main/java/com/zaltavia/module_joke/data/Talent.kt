/*
 * Serializable value holding a cmd code, its description and a remark.
 */
package com.zaltavia.module_joke.data

import java.io.Serializable

data class Talent (
        val cmd: Int,
        val cmd_desc: String,
        val remark: String
):Serializable
