/*
 * An author of an author carousel (booklist/category/{id} "authors"), like NarratorItem.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.RecommendationItem

data class AuthorItem(
    val fullName: String,
    val bio: String,
    val averageAuthorRating: Double,
    val authorId: Int,
    val action: String,
    val uniqueId: Int,
    val coverUrl: String,
    val thumbnailUrl: String
) : RecommendationItem
