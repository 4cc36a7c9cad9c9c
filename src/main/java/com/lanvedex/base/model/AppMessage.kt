/*
 * Carries one in-app message and parcels it by hand. writeToParcel writes the six strings in
 * declaration order, then an optional AssetData, and CREATOR reads them back in that same order,
 * so the two must change together.
 */
package com.lanvedex.base.model

import android.os.Parcel
import android.os.Parcelable

data class AppMessage(val appMessageId: String?,
                      val appMessageName: String?,
                      val stubName: String?,
                      val viewType: String?,
                      val subject: String?,
                      val text: String?,
                      val assetData: AssetData?): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(appMessageId)
        dest.writeString(appMessageName)
        dest.writeString(stubName)
        dest.writeString(viewType)
        dest.writeString(subject)
        dest.writeString(text)
        // A 0 or 1 flag tells the reader whether AssetData fields follow, since a null object
        // writes nothing itself.
        if(assetData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            assetData.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<AppMessage> {
        override fun createFromParcel(parcel: Parcel): AppMessage {
            // Arguments are read left to right, matching the write order; a flag of 1 lets
            // AssetData read its own fields.
            return AppMessage(
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString(),
                    if(parcel.readInt() == 0) null else AssetData.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AppMessage?> {
            return arrayOfNulls(size)
        }
    }
}
