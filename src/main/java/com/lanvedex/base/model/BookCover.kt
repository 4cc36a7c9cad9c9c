/*
 * Makes a book's id, cover URL and icon background color Parcelable. The fields are written and
 * read back in the same order: id, URL, color.
 */
package com.lanvedex.base.model

import android.os.Parcel
import android.os.Parcelable

data class BookCover(
    val bookId: Int,
    val coverUrl: String,
    val iconBackgroundColor: String
) : Parcelable {
    /**
     * The !! throws when a string read from the parcel is null. Both strings are non-null types.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!
    )

    /**
     * This order must match the order the constructor reads in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bookId)
        parcel.writeString(coverUrl)
        parcel.writeString(iconBackgroundColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BookCover> {
        override fun createFromParcel(parcel: Parcel): BookCover {
            return BookCover(parcel)
        }

        override fun newArray(size: Int): Array<BookCover?> {
            return arrayOfNulls(size)
        }
    }
}
