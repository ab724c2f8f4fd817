/*
 * Holds a list of joke entries, each carrying only text.
 */
package com.zaltavia.module_mine.data

import java.util.ArrayList

data class JokeData(val joke : ArrayList<BusData>){
    data class BusData(
        val text : String
    )
}
