/*
 * A category entry with a selected flag; all five fields are non-null.
 */
package com.lanvedex.base.model

public data class CategoryInRecommendations(
    val categoryId: String,
    val categoryName: String,
    val selected: Boolean,
    val bannerImage: String,
    val bannerImageBackground: String

)
