/*
 * Holds one promo category and converts it to and from an Android Parcel. writeToParcel writes the
 * id, nine strings and then the subcategory list in a fixed order, and Creator.createFromParcel
 * reads them back in that same order, so the two must always change together. CREATOR hands the
 * Creator to the Android framework.
 */
package com.lanvedex.base.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Class representing a promo category.
 */
data class PromoCategory(
        val categoryId: Int,
        val categoryName: String?,
        val categoryHeaderName: String?,
        val backgroundColor: String?,
        val iconUrl: String?,
        val actionUrl: String?,
        val bannerImage: String?,
        val bannerImageBackground: String?,
        val bannerTextPosition: String?,
        val description: String?,
        val subCategories: List<Category>?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(categoryId)
        writeString(categoryName)
        writeString(categoryHeaderName)
        writeString(backgroundColor)
        writeString(iconUrl)
        writeString(actionUrl)
        writeString(bannerImage)
        writeString(bannerImageBackground)
        writeString(bannerTextPosition)
        writeString(description)
        // A 0/1 presence flag comes before the list so that null survives the round trip. An empty
        // list writes 1 then size 0, and two subcategories write 1, 2, then each Category's own
        // fields.
        if (subCategories == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(subCategories.size)
            subCategories.forEach { it.writeToParcel(this, flags) }
        }
    }

    class Creator : Parcelable.Creator<PromoCategory> {
        override fun createFromParcel(parcel: Parcel): PromoCategory = PromoCategory(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
                    ArrayList<Category>(size).apply {
                        // Each Category.CREATOR read must consume exactly what
                        // Category.writeToParcel wrote, or every later value is read from the
                        // wrong position.
                        repeat(size) {
                            add(Category.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
        )

        override fun newArray(size: Int): Array<PromoCategory?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromoCategory> = Creator()
    }
}
