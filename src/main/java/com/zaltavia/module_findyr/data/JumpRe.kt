package com.zaltavia.module_findyr.data

import java.io.Serializable

/**
 * 跳转链接接口数据
 */
data class JumpRe(
    val img: String,
    val jump_id: Int,  //跳转id
    val name: String
) : Serializable
