/*
 * Holds update-upgrade information as immutable data: a wrapper around one BusData record that
 * describes an app release.
 */
package com.zaltavia.frame.api.bean

/**
 * desc :  更新升级
 */
data class UpdateVersionData(val busData: BusData) {
    /**
     * Carries both a text version and an integer version_number, and equality compares every
     * field, including the timestamps.
     */
    data class BusData(val apk_url:String,
                       val app_id:Int,
                       val content:String,
                       val created_at:String,
                       val id:Int,
                       val status:Int,
                       val update_type:Int,
                       val updated_at:String,
                       val version:String,
                       val version_number:Int)
}
