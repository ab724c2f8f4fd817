package com.zaltavia.module_findyr.data

import java.io.Serializable

/**
 * 蘑菇，状态接口
 */
data class Modules(
    val module1: Module,
    val module2: Module,
    val module3: Module
) : Serializable
