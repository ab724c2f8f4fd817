package com.zaltavia.module_findyr.data

/**
 * 奖励任务列表
 * 数据类
 */
data class DemoTaskData(
    val adName: String,                 /** 应用名称 */
    val appIcon: String,                /** 应用图标 */
    val appId: Int,                     /** 应用编号 */
    val currencyName: String,           /** 货币名称 */
    val detailType: Int,               /** 详情类型 */
    val isPlaying: Int,                /** 是否进行中 */
    val remainDay: Int,                /** 剩余时间 */
    val subtitle: String,               /** 任务子标题 */
    val taskDescription: String,        /** 任务描述 */
    val taskId: Int,                    /** 任务ID */
    val totalReward: String,            /** 总奖励 */
    val userCurrency: String            /** 用户货币 */
)
