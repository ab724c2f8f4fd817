/*
 * Holds an id and a multiple; the multiple is 1 whenever the caller leaves it out.
 */
package com.zaltavia.module_video.req

data class ReceiveTimeCoinDataReq(val id: Int,val multiple: Int = 1)
