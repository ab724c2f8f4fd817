/*
 * Holds three nullable device identifiers, so any of them may be absent.
 */
package com.zaltavia.frame.api.bean

data class DeviceIdDada(
    val utdid: String?,
    val android_id : String?,
    val oaid : String?
)
