/*
 * Lists the navigation events the category page can emit, each also a NavigationEvent: opening a
 * book's details with an optional category name, or showing all books of a carousel.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

import com.lanvedex.androidapp.core.navigation.NavigationEvent
import com.lanvedex.base.model.Book

sealed class CategoryPageNavigationEvent : NavigationEvent {

    data class BookDetails(
        val book: Book,
        val categoryName: String?
    ) : CategoryPageNavigationEvent()

    data class ShowAllCarouselBooks(val id: Int, val algorithm: String) : CategoryPageNavigationEvent()
}
