/*
 * Holds a bookmark at a second offset with integer flags, readable by Moshi and Gson under the key
 * isPublic and passable as a Parcelable.
 */
package com.lanvedex.androidapp.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class CustomBookmarkItem(
    val customBookmarkId: Int,
    val bookmarkSeconds: Int,
    val anon: Int,
    @Json(name = "isPublic") @SerializedName("isPublic") val `public`: Int,
    val comment: String?
) : Parcelable {

    /**
     * Any non-zero value counts as true, so both 2 and -1 read as anonymous.
     */
    val isAnon: Boolean get() = anon != 0
    val isPublic: Boolean get() = `public` != 0
}
