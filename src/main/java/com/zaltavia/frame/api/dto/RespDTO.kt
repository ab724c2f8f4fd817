package com.zaltavia.frame.api.dto

/** The server's reply envelope: {"code":..,"msg":..,"data":..}. */
class RespDTO<T> {
    @JvmField var code: Int = 0
    @JvmField var msg: String? = null
    @JvmField var data: T? = null
}
