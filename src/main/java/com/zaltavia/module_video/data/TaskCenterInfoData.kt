/*
 * Plain data holders with no logic of their own: the wrapper's single BusData points to one Browse
 * and to lists of Timer, Common, Enter and Newer entries.
 */
package com.zaltavia.module_video.data

import java.util.ArrayList

/**
 * busData is the only var, so the whole payload can be swapped on an existing instance while every
 * nested property stays read-only.
 */
data class TaskCenterInfoData(
        var busData: BusData
){
    /**
     * The list references are val but the ArrayLists themselves stay mutable, and the generated
     * equals compares them element by element.
     */
    data class BusData(
            val browse: Browse,
            val timer: ArrayList<Timer>,
            val coin_balance: Int,
            val balance: String,
            val common_task: ArrayList<Common>,
            val enter_position: ArrayList<Enter>,
            val new_user_task: ArrayList<Newer>,
            val multiple: Int,
            val inspire_error_rate: Int,
            val error_rate: Int
    )

    /**
     * Amounts are Strings while flags like is_coin are Int, so callers must convert before
     * arithmetic or true/false tests.
     */
    data class Browse(
            val amount: String,
            val get_amount: String,
            val is_coin: Int,
            val today_count: Int,
            val wait_count: Int,
            val multiple: Int,
            val inspire_error_rate: Int
    )

    /**
     * can_get and count_down are stored separately, and nothing here keeps them consistent.
     */
    data class Timer(
            val id: Int,
            val date: String,
            val count: Int,
            val amount: String,
            val is_coin: Int,
            val can_get_time: String,
            val can_get_time_str: String,
            val can_get: Boolean,
            val count_down: Int
    )

    data class Common(
            val img: String,
            val name: String,
            val prompt: String,
            val jump_url: String
    )

    data class Enter(
            val img: String,
            val jump_url: String
    )

    data class Newer(
            val img: String,
            val name: String,
            val index: Int,
            val recommend_txt: String,
            val is_coin: Int,
            val jump_url: String,
            val amount: String,
            val has_complete: Boolean
    )
}
