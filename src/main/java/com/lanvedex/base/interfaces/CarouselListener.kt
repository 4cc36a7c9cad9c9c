/*
 * Single callback that carries the data for a carousel: link or request, sort mode, category id
 * and texts, total count, and centering by position and book id. Its preloaded book list may be
 * null and may hold null entries.
 */
package com.lanvedex.base.interfaces

import com.lanvedex.base.model.Book
import com.lanvedex.base.network.APIRequests

interface CarouselListener {
    fun onShowCarouselFragment(
        title: String?,
        link: String?,
        categoryId: Int,
        request: APIRequests?,
        sortMode: String?,
        positionToCenter: Int,
        bookIdToCenter: Int,
        bookList: ArrayList<Book?>?,
        totalBooksInTheLink: Int,
        categoryName: String?,
        categoryText: String?,
        categoryType: String?,
    )
}
