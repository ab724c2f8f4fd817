package com.zaltavia.module_earn_health.req

/** BusParam of /game/healthy for a cup of water: type "drink", num = the reward multiple. */
data class GameDrinkReq(val type: String, val num: Int)
