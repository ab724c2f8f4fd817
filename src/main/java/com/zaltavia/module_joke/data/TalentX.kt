/*
 * Talent's fields in a distinct Serializable type, never equal to a Talent.
 */
package com.zaltavia.module_joke.data

import java.io.Serializable

data class TalentX (
        val cmd: Int,
        val cmd_desc: String,
        val remark: String
):Serializable
