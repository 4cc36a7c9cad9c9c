/*
 * Lists, as a sealed hierarchy of NavigationEvent, the destinations that can be requested, each
 * subclass carrying the arguments its destination needs.
 */
package com.lanvedex.androidapp.features.home.featured

import android.net.Uri
import com.lanvedex.androidapp.core.navigation.NavigationEvent
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.BrowseType
import java.util.ArrayList

/**
 * Because the class is sealed, a when expression over these events can be exhaustive without an
 * else branch, so a new subclass must be handled there.
 */
sealed class FeaturedNavigationEvent : NavigationEvent {
    data class SeeAll(val title: String?, val id: Int) : FeaturedNavigationEvent()
    data class BookCategory(val id: String, val heading: String, val browseType: BrowseType) : FeaturedNavigationEvent()
    data class BookPlayer(val book: Book): FeaturedNavigationEvent()
    data class DeepLink(val uri: Uri): FeaturedNavigationEvent()
    data class BookDetails(val book: Book): FeaturedNavigationEvent()
    /**
     * Data class equality compares all thirteen properties, including the mutable bookList element
     * by element.
     */
    data class BookDetailsCarousel(
        val title: String?,
        val link: String?,
        val categoryId: Int,
        val sortMode: String?,
        val positionToCenter: Int,
        val bookIdToCenter: Int,
        val seriesPosition: Int,
        val bookList: ArrayList<Book>?,
        val totalBooksInTheLink: Int,
        val categoryName: String?,
        val categoryText: String?,
        val categoryType: String?,
        val book: Book?
    ) : FeaturedNavigationEvent()
}
