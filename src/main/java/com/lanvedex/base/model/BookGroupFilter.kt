/*
 * Makes a labelled set of string parameters Parcelable. The map is written as a count followed by
 * alternating keys and values, and it is rebuilt in the same order.
 */
package com.lanvedex.base.model

import android.os.Parcel
import android.os.Parcelable

import java.util.HashMap

data class BookGroupFilter(
    val label: String,
    val params: HashMap<String, String>
) : Parcelable {
    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) : this(
        label = parcel.readString()!!,
        params = parcel.let {
            // The count is read first and gives the loop bound and the initial capacity. For
            // {"a":"1"}, the reads are 1, "a", "1".
            val size = it.readInt()
            // Entries are taken as read from the parcel, without null checks
            val map = HashMap<String?, String?>(size)
            for (i in 0 until size) {
                val key = it.readString()
                val value = it.readString()
                map[key] = value
            }
            // The cast is unchecked, so any null key or value read from the parcel stays in the
            // map.
            map as HashMap<String, String>
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        // The size must come before the pairs so the reader knows how many to read.
        parcel.writeInt(params.size)
        for ((key, value) in params) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookGroupFilter> {
        override fun createFromParcel(parcel: Parcel): BookGroupFilter {
            return BookGroupFilter(parcel)
        }

        override fun newArray(size: Int): Array<BookGroupFilter?> {
            return arrayOfNulls(size)
        }
    }
}
