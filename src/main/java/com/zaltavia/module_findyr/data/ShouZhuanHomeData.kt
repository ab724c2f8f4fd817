/*
 * Serializable bundle of a horn message, a string status, a message, lists and modules.
 */
package com.zaltavia.module_findyr.data

import java.io.Serializable

data class ShouZhuanHomeData(
    val unlimited: List<Clas>,
    val horn_msg: String,
    val msg: Msg,
    val horn_status: String,
    val jumpRes: List<JumpRe>,
    val modules: Modules
) : Serializable
