/*
 * Groups the data a carousel may carry: title, link, category details, request, sort mode, books
 * and centering hints, all nullable.
 */
package com.lanvedex.base.model

import com.lanvedex.base.network.APIRequests

data class CarouselUIModel(
    val title: String?,
    val link: String?,
    val categoryId: Int?,
    val request: APIRequests?,
    val sortMode: String?,
    val positionToCenter: Int?,
    val bookIdToCenter: Int?,
    val bookList: ArrayList<Book>?,
    val totalBooksInTheLink: Int?,
    val categoryName: String?,
    val categoryText: String?,
    val categoryType: String?,
)
