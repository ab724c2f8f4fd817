/*
 * Holds a list of Item records with paired color and icon strings; the wrapper and each Item both
 * implement java.io.Serializable.
 */
package com.zaltavia.core.main.data

import java.io.Serializable

data class NavigationData(
    val view: List<Item>
) : Serializable{
    data class Item(
        val id: Int,
        val name: String,
        val salve_id: Int,
        val master_id: Int,
        val color: String,
        val color_lose: String,
        val icon_choose: String,
        val icon_lose: String,
        val status: Int
    ) :Serializable
}
