/*
 * Title and description with a selection flag, all vars changeable in place.
 */
package com.zaltavia.module_findyr.data

data class TitleData(
    var select: Boolean,
    var title: String,
    var describe: String
)
