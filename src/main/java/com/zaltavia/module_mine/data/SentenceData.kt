/*
 * Holds a list of entries, each pairing an eng and a chn string.
 */
package com.zaltavia.module_mine.data

import java.util.ArrayList

data class SentenceData(
    val sentence : ArrayList<BusData>
){
    data class BusData(
        val eng :String,
        val chn : String
    )
}
