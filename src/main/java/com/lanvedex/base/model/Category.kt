/*
 * Models a category with optional nested subcategories and serializes it through Android's Parcel.
 * writeToParcel writes the ten strings in constructor order, then a presence flag, a count and
 * key/child pairs, recursing into each child; createFromParcel reads in exactly that order, so
 * both must change together.
 */
package com.lanvedex.base.model

import android.os.Parcel
import android.os.Parcelable

public data class Category(
	val categoryId: String,
	val categoryName: String?,
	val categoryHeaderName: String?,
	val backgroundColor: String?,
	val iconUrl: String?,
	val actionUrl: String?,
	val bannerImage: String?,
	val bannerImageBackground: String?,
	val bannerTextPosition: String?,
	val description: String?,
	val subCategories: HashMap<String, Category>?
) :
	Parcelable {
	override public fun describeContents(): Int = 0

	override public fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(categoryId)
		dest.writeString(categoryName)
		dest.writeString(categoryHeaderName)
		dest.writeString(backgroundColor)
		dest.writeString(iconUrl)
		dest.writeString(actionUrl)
		dest.writeString(bannerImage)
		dest.writeString(bannerImageBackground)
		dest.writeString(bannerTextPosition)
		dest.writeString(description)
		
		// The 0/1 flag keeps a null map distinct from an empty one after reading.
		if (subCategories == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(subCategories.size)
			for (entry in subCategories.entries) {
				dest.writeString(entry.key)
				entry.value.writeToParcel(dest, flags)
			}
		}
	}

	public companion object CREATOR : Parcelable.Creator<Category> {
		override public fun createFromParcel(parcel: Parcel): Category = Category(
			parcel.readString()!!,
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			if (parcel.readInt() == 0) {
				null
			} else {
				parcel.readInt().let { count ->
					HashMap<String, Category>(count).apply {
						// Each key precedes its child's full fields, which the recursive call
						// consumes.
						repeat(times = count) { put(parcel.readString()!!, CREATOR.createFromParcel(parcel)) }
					}
				}
			}
		)

		override public fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
	}
}
