/*
 * Describes one spotlight entry: its type is read through the enum's own adapter, and the JSON key
 * bookData fills book via BookTypeAdapter.
 */
package com.lanvedex.base.model

import com.lanvedex.base.adapters.BookTypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must handle any value being absent.
 */
data class SpotlightItem(
    val title: String?,
    val description: String?,
    val apiSpotlightSlideId: String?,
    val type: SpotlightItemType?,
    val bookId: String?,
    val categoryId: String?,
    val heading: String?,
    val subheading: String?,
    val url: String?,
    val imageUrlSmall: String?,
    val imageUrlMedium: String?,
    val imageUrlLarge: String?,
    val status: String?,
    val dateAdded: String?,
    val available: String?,
    @JsonAdapter(BookTypeAdapter::class) @SerializedName(value = "bookData") val book: Book?
)
