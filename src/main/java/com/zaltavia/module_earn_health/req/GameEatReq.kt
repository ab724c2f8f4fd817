package com.zaltavia.module_earn_health.req

/** BusParam of /game/healthy for a meal subsidy: type "eat", id = the meal ("1" breakfast … "5" night snack). */
data class GameEatReq(val type: String, val id: String)
