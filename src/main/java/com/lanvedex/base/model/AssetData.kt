/*
 * Describes a message's image, location and tier state, and parcels itself. Each nullable Int is
 * written as a 0 or 1 presence flag, followed by the value only when it is present.
 */
package com.lanvedex.base.model

import android.os.Parcel
import android.os.Parcelable

data class AssetData (val primaryImage: String?,
                      val location: String?,
                      val hasTiers: Int?,
                      val tierCompleted: Int?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(primaryImage)
        dest.writeString(location)
        // For example, hasTiers = 3 writes 1 then 3, while null writes only 0.
        if(hasTiers == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(hasTiers)
        }

        if(tierCompleted == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(tierCompleted)
        }
    }

    companion object CREATOR : Parcelable.Creator<AssetData> {
        override fun createFromParcel(parcel: Parcel): AssetData {
            // The hasTiers flag and value must be read before those of tierCompleted, mirroring
            // writeToParcel.
            return AssetData(
                    parcel.readString(), parcel.readString(),
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    if(parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<AssetData?> {
            return arrayOfNulls(size)
        }
    }
}
