/*
 * Holds one comment record, keeping counts, ids and timestamps as strings and leaving children and
 * at_infos untyped.
 */
package com.zaltavia.module_joke.data

/**
 * Only isZan and zan are var; as a plain class, equality is by reference.
 */
class JokCommentData(val at_infos: Any,
                     val children: List<Any>,
                     val children_comments_count: String,
                     val children_comments_total: String,
                     val content: String,
                     val created_at: String,
                     val floor: String,
                     val id: String,
                     val like_count: String,
                     val liked: Boolean,
                     val parent_id: String,
                     val score: String,
                     val status: String,
                     val user: CommentUser,
                     var isZan: Boolean,
                     var zan:String)
