/*
 * Models the genre screen's state: loading, an error with an optional message, or success carrying
 * a title, the genre list and whether search shows.
 */
package com.lanvedex.androidapp.features.browse.genres

import com.lanvedex.base.model.Category

sealed class BrowseGenresUIState {

    data class Success(
        val title: String,
        val genres: List<Category>,
        val showSearch: Boolean
    ) : BrowseGenresUIState()

    data object Loading : BrowseGenresUIState()

    data class Error(
        val message: String? = null
    ) : BrowseGenresUIState()
}
