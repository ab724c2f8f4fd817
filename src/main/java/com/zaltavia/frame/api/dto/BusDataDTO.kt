package com.zaltavia.frame.api.dto

/** The "data" part of most replies: {"busData":..}. */
class BusDataDTO<T> {
    @JvmField var busData: T? = null
}
