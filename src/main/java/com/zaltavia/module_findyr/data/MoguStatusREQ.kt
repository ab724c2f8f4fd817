package com.zaltavia.module_findyr.data

/**
 * 蘑菇任务状态提交
 */
data class MoguStatusREQ(
    val status: String //状态
)
