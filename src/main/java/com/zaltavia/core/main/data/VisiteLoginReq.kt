/*
 * Request holding only a nullable DeviceIdDada; null is allowed.
 */
package com.zaltavia.core.main.data

data class VisiteLoginReq (
    val device_ids: DeviceIdDada?,
)
