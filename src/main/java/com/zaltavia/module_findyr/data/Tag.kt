/*
 * Serializable pair of status and text strings, so Step tag lists serialize.
 */
package com.zaltavia.module_findyr.data

import java.io.Serializable

data class Tag(
    val status: String,
    val txt: String
) : Serializable
