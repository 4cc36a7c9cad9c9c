/*
 * Holds per-star review values as strings; Gson maps the JSON keys 1 through 5 onto oneStar
 * through fiveStar.
 */
package com.lanvedex.base.network.response

import com.google.gson.annotations.SerializedName

data class ReviewBreakdown(
    @SerializedName("1")
    val oneStar: String,

    @SerializedName("2")
    val twoStar: String,

    @SerializedName("3")
    val threeStar: String,

    @SerializedName("4")
    val fourStar: String,

    @SerializedName("5")
    val fiveStar: String
)
