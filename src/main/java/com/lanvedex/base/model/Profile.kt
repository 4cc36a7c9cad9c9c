/*
 * A customer's community profile (customer/getProfile "profile"): names, birthday, gender,
 * favourite place, the visibility of the profile and of its lists, and its images.
 */
package com.lanvedex.base.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Profile is parcelled by hand: the Parcel constructor must read the sixteen fields in exactly the
 * order writeToParcel writes them, with matching calls, so adding, removing or moving a field
 * means changing both places, or every later field is read from the wrong slot.
 */
data class Profile(
    val customerProfileId: String?,
    val customerId: String?,
    val displayName: String?,
    val birthdayIsPrivate: String?,
    val genderIsPrivate: String?,
    val birthDate: String?,
    val genderOptionId: Int?,
    val favouritePlaceOptionId: String?,
    val myWishlistVisibilityLevel: String?,
    val myBooksVisibilityLevel: String?,
    val visibilityLevel: String?,
    val myBooklistVisibilityLevel: String?,
    val profileImageUrl: String?,
    val allProfileImageUrls: List<String>?,
    val profileImageIsDefault: Boolean?,
    val titleCount: String?
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.createStringArrayList(),
        source.readValue(Boolean::class.java.classLoader) as Boolean?,
        source.readString()
    )

    /**
     * 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * writeString keeps null strings, and the nullable Int and Boolean go through writeValue,
     * which writes a type tag first, so readValue(...) as Int? or as Boolean? gives back either
     * null or the value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(customerProfileId)
        writeString(customerId)
        writeString(displayName)
        writeString(birthdayIsPrivate)
        writeString(genderIsPrivate)
        writeString(birthDate)
        writeValue(genderOptionId)
        writeString(favouritePlaceOptionId)
        writeString(myWishlistVisibilityLevel)
        writeString(myBooksVisibilityLevel)
        writeString(visibilityLevel)
        writeString(myBooklistVisibilityLevel)
        writeString(profileImageUrl)
        // Pairs with createStringArrayList in the constructor; a null list is written as a -1
        // length and read back as null, not as an empty list.
        writeStringList(allProfileImageUrls)
        writeValue(profileImageIsDefault)
        writeString(titleCount)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(source: Parcel): Profile = Profile(source)
            override fun newArray(size: Int): Array<Profile?> = arrayOfNulls(size)
        }
    }
}
