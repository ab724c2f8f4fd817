package com.zaltavia.frame.api.dto

/** The server's reply envelope: {"code":..,"msg":..,"data":..}. */
class RespDTO<T> {
    @JvmField var code: Int = 0
    @JvmField var msg: String? = null
    @JvmField var data: T? = null
    /** The server's clock when it replied, in seconds (the health sports compare it with their end times). */
    @JvmField var time: Long = 0
}
