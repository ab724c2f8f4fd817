/*
 * Groups three nullable device identifier strings; any of them may be absent.
 */
package com.zaltavia.core.main.data

data class DeviceIdDada(
    val utdid: String?,
    val android_id: String?,
    val oaid: String?,
)
