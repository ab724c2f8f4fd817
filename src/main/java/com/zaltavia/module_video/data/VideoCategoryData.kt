/*
 * Pairs a category id and name with a mutable selection flag that starts false.
 */
package com.zaltavia.module_video.data

data class VideoCategoryData(val id: String, val name: String, var isSlect: Boolean = false)
