/*
 * Defines the events the genre screen raises; Navigate carries the chosen category, its browse
 * type and which of three navigation paths the fragment should route it to.
 */
package com.lanvedex.androidapp.features.browse.genres

import com.lanvedex.androidapp.core.event.Event
import com.lanvedex.base.model.BrowseType
import com.lanvedex.base.model.Category

sealed class BrowseGenresUIEvent : Event {
    data class Navigate(
        val browseType: BrowseType,
        val category: Category,
        val navigationType: NavigationType,
    ) : BrowseGenresUIEvent()

    enum class NavigationType {
        BrowseSubGenres,
        BrowseWithLink,
        BrowseWithCategoryId,
    }
}
