/*
 * Models the category page content as one of three states: loaded content, loading, or failed,
 * with only Success carrying data.
 */
package com.lanvedex.androidapp.features.browse.contentdiscovery.categorydetails

sealed class CategoryPageContentUIState {

    data class Success(val content: CategoryPageContentUIModel) : CategoryPageContentUIState()
    data object Loading : CategoryPageContentUIState()
    data object Error : CategoryPageContentUIState()
}
