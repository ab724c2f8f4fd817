/*
 * Id and name with a mutable select flag that can be toggled in place.
 */
package com.zaltavia.module_findyr.data

data class CrowdsourcingClassfyData(
    var select:Boolean,
    var id:Int,
    var  name:String
)
