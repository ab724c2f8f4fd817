package com.zaltavia.frame.common.event.sticky

/** An EventBus event with a code and a value (FreedomBottomLinearLayout: 2002 = refresh the video tab at this position). */
class StickyEvent<T>(val code: Int, val data: T)
