/*
 * Holds one user's profile fields, plus talent and title lists, as a Serializable data class, so
 * nested types must serialize too.
 */
package com.zaltavia.module_joke.data

import java.io.Serializable

data class UserX(
    val age: Int,
    val astrology: String,
    val gender: String,
    val icon: String,
    val id: Int,
    val login: String,
    val medium: String,
    val rel: String,
    val role: String,
    val state: String,
    val talents: List<TalentX>,
    val thumb: String,
    val titles: List<TitleX>,
    val uid: Int
):Serializable
