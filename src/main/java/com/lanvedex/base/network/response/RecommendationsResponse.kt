/*
 * Models a recommendations page: a total count, category type, name and text, a carousel flag held
 * as a nullable Int, the page items and a genre map.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.adapters.MixedListItemTypeAdapter
import com.lanvedex.base.model.MixedListItem
import com.lanvedex.base.model.RecommendationsGenre
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson decodes items from the JSON key books with MixedListItemTypeAdapter instead of default
 * reflection, and reads genres from categoryArray.
 */
data class RecommendationsResponse(
    val totalBooks: Int?,
    val categoryType : String?,
    val categoryName : String?,
    val categoryText : String?,
    val carouselEnabled : Int?,

    @JsonAdapter(MixedListItemTypeAdapter::class)
    @SerializedName("books")
    val items: List<MixedListItem>,

    @SerializedName("categoryArray")
    val genres: Map<String, RecommendationsGenre>,

    override val message: String?
    ) : Messageable
