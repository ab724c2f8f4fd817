/*
 * Wraps a single step_id, held as a String rather than a number.
 */
package com.zaltavia.module_findyr.data

data class CompleteStepREQ(
    val step_id:String
)
