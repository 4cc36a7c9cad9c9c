/*
 * A genre the recommendations can be filtered by (recommendations "genres"): its category id and
 * name.
 */
package com.lanvedex.base.model

import com.google.gson.annotations.SerializedName

data class RecommendationsGenre(
    @SerializedName(value = "id", alternate = ["categoryId"])
    val id: Int,
    @SerializedName(value = "name", alternate = ["categoryName"])
    val name: String
)
