/*
 * Describes one narrator, with every field non-null, and as a RecommendationItem it can be passed
 * anywhere that type is accepted.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.RecommendationItem

data class NarratorItem(
    val fullName: String,
    val bio: String,
    val averageNarratorRating: Double,
    val authorId: Int,
    val action: String,
    val uniqueId: Int,
    val coverUrl: String,
    val thumbnailUrl: String
) : RecommendationItem
