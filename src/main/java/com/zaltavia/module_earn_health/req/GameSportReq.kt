package com.zaltavia.module_earn_health.req

/** BusParam of /game/healthy for a sport: type "sport", id = the sport, action "start"/"end", sender_money = the reward multiple. */
data class GameSportReq(val type: String, val id: String, val action: String, val sender_money: Int)
