package com.zaltavia.frame.common.event.message2

/** An EventBus message keyed by code, carrying data. */
class TaggedCodeEvent<T> @JvmOverloads constructor(val code: Int, val data: T? = null)
