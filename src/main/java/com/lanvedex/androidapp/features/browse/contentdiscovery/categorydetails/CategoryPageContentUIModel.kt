/*
 * Groups what a category page shows: its discovery carousels and an optional books grid.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import com.lanvedex.base.model.ui.BookCarouselUIModel

data class CategoryPageContentUIModel(
    val discoveryCarousels: List<BookCarouselUIModel>,
    val booksGrid: BookGridUIModel?,
)
