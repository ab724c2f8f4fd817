/*
 * Holds one news channel's id and name, plus a mutable selection flag.
 */
package com.zaltavia.module_news.data

data class ChannelData(

    var isSlect: Boolean = false,
    val id: String = "0",
    val name: String = "0"
)
