/*
 * Holds one followable entry tagged with its FollowType, built directly (with no image and a
 * rating of 0 by default) or from a JSONObject through fromJson.
 */
package com.lanvedex.base.model

import org.json.JSONObject

/**
 * Speaker, author, series
 */

data class FollowItem @JvmOverloads constructor(
    val followName: String?,
    val action: String?,
    var uniqueId: String?,
    val name: String?,
    val type: FollowType,
    val imgUrl: String? = null,
    val categoryAvgRating: Long = 0
) {
    companion object {

        @JvmStatic
        fun fromJson(jsonObject: JSONObject, type: FollowType): FollowItem {
            // Missing keys become empty strings and a missing categoryAvgRating becomes -1, not
            // the constructor's 0; imgUrl is read from the "image" key.
            return FollowItem(
                jsonObject.optString("followName", ""),
                jsonObject.optString("action", ""),
                jsonObject.optString("uniqueId", ""),
                jsonObject.optString("name", ""),
                type,
                jsonObject.optString("image", ""),
                jsonObject.optLong("categoryAvgRating", -1)
            )
        }
    }
}
