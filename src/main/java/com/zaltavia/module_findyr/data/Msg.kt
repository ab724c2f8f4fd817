package com.zaltavia.module_findyr.data

import java.io.Serializable

/**
 * 获取跑马灯
 */
data class Msg(
    val headImg: String,//消息图片
    val msg: String,//消息内容
    val type: Int //消息类型
) : Serializable
