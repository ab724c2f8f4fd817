/*
 * Same shape as VisiteLoginReq: a request with only a nullable DeviceIdDada.
 */
package com.zaltavia.frame.api.bean

data class BindWxBaseReq (
    val device_ids: DeviceIdDada?,
)
