/*
 * Pairs a name with a time, both kept as plain strings.
 */
package com.zaltavia.module_earn_health.data

data class WaterRecordData(
    val name:String,
    val time:String
)
