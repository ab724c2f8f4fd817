/*
 * Serializable record pairing an amount and title with a step list and two flags.
 */
package com.zaltavia.module_findyr.data

import java.io.Serializable

data class Module(
    val amount: String,
    val steps: List<Step>,
    val title: String,
    val show: Boolean,
    val has_withdraw: Boolean
) : Serializable
