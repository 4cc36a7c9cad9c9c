/*
 * Reply of booklist/category/{id} (and of a server link or similar books): one page of a category's
 * books keyed by position, with the category's header fields.
 */
package com.lanvedex.base.network.response

import com.lanvedex.base.model.Book

data class CategoryBookListResponse(
    val categoryId: String?,
    val books: Map<String, Book>?,
    val totalBooks: String?,
    val categoryType: String?,
    val categoryName: String?,
    val categoryText: String?,
    val categoryAvgRating: Float?,
    val categoryTextTitle: String?,
    val categoryIsFollowable: Int?,
    val uniqueId: Int?,
    val sortId: Int?,
    val carouselEnabled: Int?,
    override val message: String?
) : Messageable
