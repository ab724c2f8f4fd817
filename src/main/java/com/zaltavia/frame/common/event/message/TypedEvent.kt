package com.zaltavia.frame.common.event.message

/** An EventBus message: what happened (code) and what with (data). */
class TypedEvent<T>(val code: Int, val data: T)
