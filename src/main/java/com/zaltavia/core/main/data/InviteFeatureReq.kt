/*
 * Wraps one non-null feature string, with data-class value equality and copy.
 */
package com.zaltavia.core.main.data

data class InviteFeatureReq(
    val feature:String,
)
