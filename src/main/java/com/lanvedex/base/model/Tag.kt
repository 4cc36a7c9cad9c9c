/*
 * Makes backend tag data parcelable so it can be passed between Android components. The Parcel
 * constructor reads type, tag, action and background in exactly the order writeToParcel writes
 * them, so both must change together.
 */
package com.lanvedex.base.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Class which hold tag info, which are returned from backend.
 */
data class Tag(val type: String?, val tag: String?, val action: String?, val background : String? = "#b9b1ae") : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tag> = object : Parcelable.Creator<Tag> {
            override fun createFromParcel(parcel: Parcel): Tag = Tag(parcel)
            override fun newArray(size: Int): Array<Tag?> = arrayOfNulls(size)
        }
    }

    /**
     * A null background read from the parcel stays null, because the default color applies only
     * when that argument is omitted.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(type)
        writeString(tag)
        writeString(action)
        writeString(background)
    }

    override fun describeContents(): Int {
        return 0
    }
}
