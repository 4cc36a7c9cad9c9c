/*
 * Holds one book list as parsed from JSON by Gson, where the adapters convert the id and counts
 * between strings and ints, and lets it pass through an Android Parcel. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order. Each nullable non-string
 * field is written as a 0/1 presence flag followed by its value only when the flag is 1.
 * coverModelsArray rebuilds the covers, attaching the book id at the same position to each.
 */
package com.lanvedex.base.model

import android.os.Parcel
import android.os.Parcelable

import com.lanvedex.base.adapters.IntToStringTypeAdapter
import com.lanvedex.base.adapters.ProfileTypeAdapter
import com.lanvedex.base.adapters.StringToIntTypeAdapter
import com.lanvedex.log.Logger
import com.google.gson.annotations.JsonAdapter

data class BookList(

        @JsonAdapter(IntToStringTypeAdapter::class)
        val customBooklistId: String?,

        val customerId: String?,

        val booklistName: String?,

        val description: String?,

        val visibilityLevel: String?,

        val active: String?,

        val bookIds: List<String>?,

        val covers: Map<String, BookCover>?,

        @JsonAdapter(StringToIntTypeAdapter::class)
        val totalBooks: Int?,

        @JsonAdapter(StringToIntTypeAdapter::class)
        val totalLikes: Int?,

        val loaded: Boolean?,

        @JsonAdapter(ProfileTypeAdapter::class)
        val profile: Profile?,

        val profileIsMine: Boolean?

) : Parcelable {
    /**
     * The map is filled with keys from readString, which are typed as nullable, so it needs an
     * unchecked cast to the declared non-null key type.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            source.createStringArrayList(),
            if (source.readInt() == 0) null else {
                // The size follows the presence flag, and the insertion-ordered map keeps the
                // covers in the order the writer iterated them.
                val size = source.readInt()
                LinkedHashMap<String?, BookCover>(size).apply {
                    for (i in 0 until size) {
                        // Each key is immediately followed by its cover's own parcel data,
                        // matching the loop in writeToParcel.
                        this[source.readString()] = BookCover.CREATOR.createFromParcel(source)
                    }
                } as Map<String, BookCover>
            },
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt(),
            if (source.readInt() == 0) null else source.readInt() != 0,
            if (source.readInt() == 0) null else Profile.CREATOR.createFromParcel(source),
            if (source.readInt() == 0) null else source.readInt() != 0
    )

    // Pairs each cover with the book id at the same position; any mismatch yields an empty list.
    val coverModelsArray: List<BookCover> get() {
        // With either collection missing, there is nothing to pair.
        if (covers == null || bookIds == null) return emptyList()
        return try {
            val itemList = ArrayList<BookCover>()
            // Pairing by index depends on the order in which the map yields its values.
            val coverList = covers.values.toList()
            for (i in coverList.indices) {
                // A non-numeric id becomes 0. For example, ids ["12","x"] with two covers give ids
                // 12 and 0. Fewer ids than covers throws, which is caught below, while extra ids
                // are ignored.
                itemList.add(BookCover(bookIds[i].toIntOrNull() ?: 0, coverList[i].coverUrl, coverList[i].iconBackgroundColor))
            }
            itemList
        } catch (e: Exception) {
            Logger.e(e)
            emptyList()
        }
    }

    /**
     * 0 means no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(customBooklistId)
        writeString(customerId)
        writeString(booklistName)
        writeString(description)
        writeString(visibilityLevel)
        writeString(active)
        // A null list is written as a length marker of -1 and read back as null, so it needs no
        // separate flag.
        writeStringList(bookIds)
        // 0 marks null; 1 is followed by the size and the entries.
        if (covers == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(covers.size)
            for (coverEntity in covers) {
                writeString(coverEntity.key)
                coverEntity.value.writeToParcel(dest, flags)
            }
        }
        if (totalBooks == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(totalBooks)
        }
        if (totalLikes == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(totalLikes)
        }
        if (loaded == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // Booleans travel as 1/0 and are read back with != 0.
            writeInt(if (loaded) 1 else 0)
        }
        if (profile == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The profile writes itself inline and is read back through Profile.CREATOR.
            profile.writeToParcel(dest, flags)
        }
        if (profileIsMine == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (profileIsMine) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<BookList> {
        override fun createFromParcel(source: Parcel): BookList = BookList(source)
        override fun newArray(size: Int): Array<BookList?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookList> = Creator()
    }
}
