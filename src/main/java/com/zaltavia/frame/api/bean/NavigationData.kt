/*
 * Describes a list of navigation items, each carrying paired color and icon values for its choose
 * and lose states, plus ids and a status.
 */
package com.zaltavia.frame.api.bean

data class NavigationData(
        val view: List<Item>
) : java.io.Serializable {
    /**
     * Item must also be Serializable, or serializing the enclosing NavigationData would fail.
     */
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
    ) : java.io.Serializable
}
