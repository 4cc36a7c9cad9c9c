/*
 * Category record whose body-declared isSelectedInApp is excluded from equals, hashCode, toString
 * and copy.
 */
package com.lanvedex.androidapp.model

data class CategoryInRecommendations(
    val categoryId: String,
    val categoryName: String,
    val selected: Boolean,
    val bannerImage: String,
    val bannerImageBackground: String
) {
    var isSelectedInApp: Boolean = false
}
