/*
 * Home screen state: loading, a successful CategoryItem list, or an error without details.
 */
package com.lanvedex.androidapp.fragments.uistate

sealed class HomeUIState {
    object Loading : HomeUIState()

    data class Success(
        val categoryList: List<CategoryItem>,
    ) : HomeUIState()

    object Error : HomeUIState()
}
