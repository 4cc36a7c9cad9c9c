/*
 * Holds one promotion record and lets Android move it between components through a Parcel.
 * writeToParcel writes the scalar fields in declaration order, then the book map, the id list and
 * the optional category map, and Creator.createFromParcel reads that same sequence back and
 * rebuilds the object through the constructor. The two sides share no state but this fixed field
 * order, so adding, removing or reordering a field on one side only makes every later read pick up
 * the wrong value. Book and PromoCategory entries are written and read by their own writeToParcel
 * and CREATOR, so their formats must stay in step too.
 */
package com.lanvedex.base.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * A promotion deserialized by Gson.
 *
 * Apart from [alreadyClaimed] and the book and category collections, all values are kept as strings.
 */
data class Promotion(
    val promotionId: String,
    val promotionName: String,
    val promotionType: String,

    // Null when the value is absent
    val alreadyClaimed: Boolean?,

    val description: String,
    val globalCode: String,
    val messageToUser: String,

    val creditText: String,

    val discountPercent: String,
    val discountValue: String,
    val titleCountModifier: String,

    val delayTimeUnit: String,
    val delayTimeLength: String,

    val durationTimeUnit: String,
    val durationTimeLength: String,

    val adminId: String,

    val active: String,
    @SerializedName("public")
    val isPublic: String,

    val openDate: String,
    val closeDate: String,
    val entryDate: String,

    val selectable: String,
    val adminSelectable: String,
    val giftId: String,
    val rolloverPlanId: String,
    val requiresRecurringProfile: String,
    val bookLimit: String,
    val minBooks: String?,
    val claimsPerCustomerId: String,
    val promoHeaderTitle: String,
    val promoHeaderDesc: String,
    val inAppBannerImageName: String,
    val inAppBannerName: String?,
    val bonusCredits: String,

    // Books of the promotion, keyed by id
    @SerializedName("promobooks")
    val promoBooks: Map<String, Book>,

    val bookIds: List<Int>,

    // Categories of the promotion, keyed by id
    val categoryList: Map<String, PromoCategory>?
) : Parcelable {

    /**
     * Returns 0, so the parcelled form reports no special contents such as file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(promotionId)
        dest.writeString(promotionName)
        dest.writeString(promotionType)
        // The nullable Boolean is written as a presence int, followed by the value only when
        // present: true gives 1,1, false gives 1,0, and null gives a single 0, which the reader
        // decodes with the same two steps.
        dest.writeInt(if (alreadyClaimed == null) 0 else 1)
        if (alreadyClaimed != null) dest.writeInt(if (alreadyClaimed) 1 else 0)
        dest.writeString(description)
        dest.writeString(globalCode)
        dest.writeString(messageToUser)
        dest.writeString(creditText)
        dest.writeString(discountPercent)
        dest.writeString(discountValue)
        dest.writeString(titleCountModifier)
        dest.writeString(delayTimeUnit)
        dest.writeString(delayTimeLength)
        dest.writeString(durationTimeUnit)
        dest.writeString(durationTimeLength)
        dest.writeString(adminId)
        dest.writeString(active)
        dest.writeString(isPublic)
        dest.writeString(openDate)
        dest.writeString(closeDate)
        dest.writeString(entryDate)
        dest.writeString(selectable)
        dest.writeString(adminSelectable)
        dest.writeString(giftId)
        dest.writeString(rolloverPlanId)
        dest.writeString(requiresRecurringProfile)
        dest.writeString(bookLimit)
        // minBooks, and inAppBannerName below, are the only nullable strings; writeString accepts
        // null, and the reader reads these two positions without a non-null assertion.
        dest.writeString(minBooks)
        dest.writeString(claimsPerCustomerId)
        dest.writeString(promoHeaderTitle)
        dest.writeString(promoHeaderDesc)
        dest.writeString(inAppBannerImageName)
        dest.writeString(inAppBannerName)
        dest.writeString(bonusCredits)

        // Map<String, Book>: size, then key and book for each entry
        dest.writeInt(promoBooks.size)
        // Entries go out in the map's iteration order, and the reader rebuilds a LinkedHashMap, so
        // that order survives the round trip. Each book's bytes follow its key directly with no
        // length prefix, so Book's reader must consume exactly what Book's writer produced.
        for ((key, value) in promoBooks) {
            dest.writeString(key)
            value.writeToParcel(dest, flags)
        }

        // List<Int>: size, then each id
        dest.writeInt(bookIds.size)
        for (bookId in bookIds) {
            dest.writeInt(bookId)
        }

        // Map<String, PromoCategory>?: presence flag, then size and entries
        dest.writeInt(if (categoryList == null) 0 else 1)
        // A null map writes a single 0, while an empty map writes 1 and then a size of 0, so the
        // reader can tell null from empty.
        if (categoryList != null) {
            dest.writeInt(categoryList.size)
            for ((key, value) in categoryList) {
                dest.writeString(key)
                value.writeToParcel(dest, flags)
            }
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one method must
     * be mirrored in the other at the same position.
     */
    class Creator : Parcelable.Creator<Promotion> {
        override fun createFromParcel(`in`: Parcel): Promotion {
            // Strings declared non-null are read with !!, so a null at any of these positions
            // throws NullPointerException instead of building a Promotion.
            val promotionId = `in`.readString()!!
            val promotionName = `in`.readString()!!
            val promotionType = `in`.readString()!!

            // Presence flag, then the value as an int
            val hasClaimed = `in`.readInt() != 0
            // Reads the value int only when the presence flag was non-zero, matching the one or
            // two ints the writer emitted.
            val alreadyClaimed: Boolean? = if (hasClaimed) (`in`.readInt() != 0) else null

            val description = `in`.readString()!!
            val globalCode = `in`.readString()!!
            val messageToUser = `in`.readString()!!
            val creditText = `in`.readString()!!
            val discountPercent = `in`.readString()!!
            val discountValue = `in`.readString()!!
            val titleCountModifier = `in`.readString()!!
            val delayTimeUnit = `in`.readString()!!
            val delayTimeLength = `in`.readString()!!
            val durationTimeUnit = `in`.readString()!!
            val durationTimeLength = `in`.readString()!!
            val adminId = `in`.readString()!!
            val active = `in`.readString()!!
            val isPublic = `in`.readString()!!
            val openDate = `in`.readString()!!
            val closeDate = `in`.readString()!!
            val entryDate = `in`.readString()!!
            val selectable = `in`.readString()!!
            val adminSelectable = `in`.readString()!!
            val giftId = `in`.readString()!!
            val rolloverPlanId = `in`.readString()!!
            val requiresRecurringProfile = `in`.readString()!!
            val bookLimit = `in`.readString()!!
            val minBooks = `in`.readString()
            val claimsPerCustomerId = `in`.readString()!!
            val promoHeaderTitle = `in`.readString()!!
            val promoHeaderDesc = `in`.readString()!!
            val inAppBannerImageName = `in`.readString()!!
            val inAppBannerName = `in`.readString()
            val bonusCredits = `in`.readString()!!

            // Map<String, Book>
            val promoBooksSize = `in`.readInt()
            // The stored size becomes the initial capacity, and exactly that many key and book
            // pairs are read. A size of 0 reads nothing and leaves an empty map.
            val promoBooks = LinkedHashMap<String, Book>(promoBooksSize)
            run {
                var i = 0
                while (i < promoBooksSize) {
                    val bookId = `in`.readString()!!
                    // Book.CREATOR must start reading right after the key, as the writer put the
                    // book there.
                    promoBooks[bookId] = Book.CREATOR.createFromParcel(`in`)
                    i++
                }
            }

            // List<Int>
            val bookIdsSize = `in`.readInt()
            // Each id is boxed into the list in the order it was written.
            val bookIds = ArrayList<Int>(bookIdsSize)
            run {
                var i = 0
                while (i < bookIdsSize) {
                    bookIds.add(`in`.readInt())
                    i++
                }
            }

            // Map<String, PromoCategory>?
            val categoryExists = `in`.readInt() != 0
            // Declared mutable so it can be filled here. It is handed to the constructor, whose
            // parameter type is the read-only Map.
            val categoryList: MutableMap<String, PromoCategory>?
            if (categoryExists) {
                val categoryListSize = `in`.readInt()
                categoryList = LinkedHashMap(categoryListSize)
                for (i in 0 until categoryListSize) {
                    val categoryId = `in`.readString()!!
                    categoryList[categoryId] = PromoCategory.CREATOR.createFromParcel(`in`)
                }
            } else {
                categoryList = null
            }

            // Arguments are positional and must follow the constructor's parameter order. Many
            // neighbouring parameters are Strings, so swapping two would still compile and would
            // silently put values in the wrong fields.
            return Promotion(
                promotionId, promotionName, promotionType, alreadyClaimed,
                description, globalCode, messageToUser, creditText, discountPercent, discountValue, titleCountModifier, delayTimeUnit, delayTimeLength, durationTimeUnit, durationTimeLength,
                adminId, active, isPublic,
                openDate, closeDate, entryDate,
                selectable, adminSelectable, giftId, rolloverPlanId, requiresRecurringProfile,
                bookLimit, minBooks, claimsPerCustomerId,
                promoHeaderTitle, promoHeaderDesc,
                inAppBannerImageName, inAppBannerName,
                bonusCredits,
                promoBooks, bookIds,
                categoryList
            )
        }

        /**
         * Android uses this to build typed arrays of promotions; the slots start out null.
         */
        override fun newArray(size: Int): Array<Promotion?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Promotion> = Creator()
    }
}
