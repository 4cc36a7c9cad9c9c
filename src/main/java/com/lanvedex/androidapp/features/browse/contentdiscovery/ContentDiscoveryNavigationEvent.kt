/*
 * Sealed set of navigation targets the content discovery feature emits: a book with an optional
 * category name, a category with optional subcategory and club group ids, or a carousel id.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery

import com.lanvedex.androidapp.core.navigation.NavigationEvent
import com.lanvedex.base.model.Book
import com.lanvedex.base.model.Category

sealed class ContentDiscoveryNavigationEvent: NavigationEvent {
    data class BookDetails(val book: Book, val categoryName: String?): ContentDiscoveryNavigationEvent()
    data class CategoryDetails(val category: Category, val subCategoryId: String? = null, val clubGroupId: Int? = null): ContentDiscoveryNavigationEvent()
    data class ShowAllCarouselBooks(val id: Int): ContentDiscoveryNavigationEvent()
}
