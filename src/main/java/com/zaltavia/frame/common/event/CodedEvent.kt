package com.zaltavia.frame.common.event

/** An EventBus message: what happened (code) and what with (data). */
class CodedEvent<T> @JvmOverloads constructor(val code: Int, val data: T? = null)
