/*
 * Serializable record of one step, carrying text, price, duration, tags and completion flags.
 */
package com.zaltavia.module_findyr.data

import java.io.Serializable

/**
 * Java serialization of Step requires every field to be serializable, including the Tag elements.
 */
data class Step(
    val jump_id: Int,
    val wechat_url: String,
    val progress: String,
    val jump_value: String,
    val price: String,
    val prompt: String,
    val show: Boolean,
    val step_id: String,
    val tags: List<Tag>,
    val time_duration: Int,
    val title: String,
    val can_complete: Boolean,
    val has_complete: Boolean
) : Serializable
