/*
 * Holds a post's down and up vote counts, Serializable.
 */
package com.zaltavia.module_joke.data

import java.io.Serializable

data class Votes(
    val down: Int,
    val up: Int
):Serializable
