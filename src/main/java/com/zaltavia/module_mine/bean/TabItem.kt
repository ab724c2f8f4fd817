package com.zaltavia.module_mine.bean

/** A tab of the income detail page: its record type id and its title. */
data class TabItem(val id: String, val title: String)
