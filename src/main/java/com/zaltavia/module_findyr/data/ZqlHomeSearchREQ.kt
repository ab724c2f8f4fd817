/*
 * Holds seven read-only string values, page and pageSize included, as one data-class value with
 * generated equality and copy.
 */
package com.zaltavia.module_findyr.data

data class ZqlHomeSearchREQ(
        val saleId: String,
        val partId: String,
        val sign: String,
        val page: String,
        val pageSize: String,
        val groupCode: String,
        val orderBy: String
)
