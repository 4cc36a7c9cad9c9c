/*
 * Groups category fields; all are nullable except categoryIsFollowable, which must be given.
 */
package com.lanvedex.base.model

public data class BrowseItemsInfo(
    val uniqueId: Int?,
    val categoryType: String?,
    val categoryName: String?,
    val categoryText: String?,
    val categoryAvgRating: Float?,
    val categoryTextTitle: String?,
    val categoryIsFollowable: Boolean
)
