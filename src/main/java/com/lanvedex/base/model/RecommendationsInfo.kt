/*
 * Pairs an optional category name and text with its recommendation genres.
 */
package com.lanvedex.base.model

data class RecommendationsInfo(
        val categoryName: String?,
        val categoryText: String?,
        val genres: List<RecommendationsGenre>
)
