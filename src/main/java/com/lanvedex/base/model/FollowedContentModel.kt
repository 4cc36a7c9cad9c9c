/*
 * Carries one followed item's id, name, image, action and average rating.
 */
package com.lanvedex.base.model

data class FollowedContentModel(
    val uniqueId: String?,
    val followName: String?,
    val image: String?,
    val action: String?,
    val categoryAvgRating: String?
)
