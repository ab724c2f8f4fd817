/*
 * Holds one joke item as a serializable data class: the first block of properties is read-only,
 * while the trailing six var properties, time through iscai, can be rewritten after construction.
 */
package com.zaltavia.module_joke.data

import java.io.Serializable

/**
 * Java serialization of an Item fails at runtime unless every nested value, including Attachment,
 * UserX and whatever fills is_prefer, is itself serializable. The vars take part in equals and
 * hashCode, so changing them changes equality.
 */
data class Item(
    val allow_comment: Boolean,
    val attachments: MutableList<Attachment>,
    val comments_count: Int,
    val content: String,
    val created_at: Int,
    val format: String,
    val high_url: String,
    val hot_comment: HotComment,
    val id: Int,
    val image: String,
    val image_size: ImageSizeX,
    val is_prefer: Any,
    val is_promote: Any,
    val low_url: String,
    val origin_url: String,
    val published_at: Int,
    val share_count: Int,
    val src: Int,
    val state: String,
    val tag: String,
    val topic: Topic,
    val type: String,
    val user: UserX,
    val votes: Votes,

    var time: String,
    var comment: String,
    var zan: String,
    var cai: String,
    var iszan: Boolean,
    var iscai: Boolean
) : Serializable
