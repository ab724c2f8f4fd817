/*
 * Holds one idiom puzzle result: a Word with an id, two text fields and an option string, plus a
 * list of WordDetails records describing idioms. Only WordDetails is Parcelable, so a details
 * record can be passed in an Intent or Bundle while a Word cannot.
 */
package com.zaltavia.game_guess_idiom.data

import android.os.Parcel
import android.os.Parcelable

class IdiomResult {

    var word: Word? = null

    var wordDetails: List<WordDetails>? = null


    class Word {
        var id: String? = null

        var word1: String? = null

        var word2: String? = null

        var option:String?=null
    }

    class WordDetails() :Parcelable{
        var word: String? = null

         var pronunciation: String? = null

         var interpretation: String? = null

         var origin: String? = null

         var example: String? = null

         var similarWord: String? = null

         var antonymWord: String? = null


        /**
         * Reads the seven strings in exactly the order writeToParcel writes them. Reordering
         * either side would put values into the wrong fields when a record is restored.
         */
        constructor(parcel: Parcel) : this() {
            word = parcel.readString()
            pronunciation = parcel.readString()
            interpretation = parcel.readString()
            origin = parcel.readString()
            example = parcel.readString()
            similarWord = parcel.readString()
            antonymWord = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(word)
            parcel.writeString(pronunciation)
            parcel.writeString(interpretation)
            parcel.writeString(origin)
            parcel.writeString(example)
            parcel.writeString(similarWord)
            parcel.writeString(antonymWord)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives WordDetails the static CREATOR field that the Android
         * Parcelable framework looks up when it rebuilds instances from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<WordDetails> {
            override fun createFromParcel(parcel: Parcel): WordDetails {
                return WordDetails(parcel)
            }

            override fun newArray(size: Int): Array<WordDetails?> {
                return arrayOfNulls(size)
            }
        }
    }
}
