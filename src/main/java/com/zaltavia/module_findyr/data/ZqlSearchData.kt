/*
 * Holds one page of search results: paging counters and a list of records whose fields are all
 * strings.
 */
package com.zaltavia.module_findyr.data

/**
 * The paging counters have no defaults, so all of them must be supplied.
 */
data class ZqlSearchData(
	val current: Int,
	val pages: Int,
	val records: List<Records>,
	val size: Int,
	val total: Int
) {

	/**
	 * Every field defaults to an empty string, so a record can be built with any field left out.
	 */
	data class Records(
		val amount: String = "",
		val toped: String = "",
		val applyCount:String ="",
		val typeName: String = "",
		val recommend: String = "",
		val completeCount: String = "",
		val proAmount: String = "",
		val tagName: String = "",
		val title: String = "",
		val userIco: String = "",
		val totalAcount: String = "",
		val bonusFlag: String = "",
		val userlevel: String = "",
		val remainderCount:String ="",
		val taskNo: String = "",
		val typeIcon: String = "",
		val typeId: String = "",
		val id: String = "",
		val taskStatus: String = ""
	)
}
