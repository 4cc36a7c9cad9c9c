/*
 * Holds the display data for one carousel of book tiles, including whether its see-all option
 * shows.
 */
package com.lanvedex.base.model.ui

/**
 * Unless passed explicitly, shouldDisplaySeeAll is set from books alone: two tiles give true,
 * while one or none give false, whatever totalCount is.
 */
data class BookCarouselUIModel(
    val id: Int,
    val browseUrl: String,
    val title: String,
    val type: String,
    val sortId: String?,
    val books: List<BookTileUIModel>,
    val totalCount: Int = 0,
    val shouldDisplaySeeAll: Boolean = books.size > 1,
    val isBookDetailsCarouselEnabled: Boolean = false
)
