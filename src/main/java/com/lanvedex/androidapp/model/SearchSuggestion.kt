/*
 * Holds three nullable suggestion strings and implements Parcelable by hand so instances can pass
 * through Android parcels.
 */
package com.lanvedex.androidapp.model

import android.os.Parcel
import android.os.Parcelable

data class SearchSuggestion(
    val searchTip: String?,
    val recommendation: String?,
    val recommendationType: String?
) : Parcelable {
    /**
     * The write order must match createFromParcel, because parcel values are read back by
     * position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(searchTip)
        dest.writeString(recommendation)
        dest.writeString(recommendationType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchSuggestion> = Creator()
    }

    class Creator : Parcelable.Creator<SearchSuggestion> {
        /**
         * Reads in writeToParcel's order; swapping these calls would silently mix up the three
         * fields.
         */
        override fun createFromParcel(parcel: Parcel): SearchSuggestion {
            return SearchSuggestion(
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SearchSuggestion?> {
            return arrayOfNulls(size)
        }
    }
}
