/*
 * Holds one index value, with the equality, hashing and copy that a data class provides.
 */
package com.zaltavia.module_video.req

data class CompleteNewerTaskDataReq (val index: Int)
