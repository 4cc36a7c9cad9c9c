/*
 * Lists the states of the personal library screen as a sealed hierarchy, so an exhaustive when
 * must cover loading, network failure, empty, message error and a populated list.
 */
package com.lanvedex.androidapp.features.library.mylibrary

import com.lanvedex.androidapp.features.library.LibraryBookTileModel
import com.lanvedex.base.model.SpotlightItem

sealed class MyLibraryUIState {
    data object Loading : MyLibraryUIState()
    data object NetworkError : MyLibraryUIState()

    /**
     * Unlike the object states, the empty state carries data, including an audiobook count held as
     * a String rather than a number.
     */
    data class Empty(
        val isFreeAccount: Boolean,
        val audiobooksCount: String,
        val spotlightContent: List<SpotlightItem>,
        val isInAppPurchasesAvailable: Boolean
    ) : MyLibraryUIState()

    data class Error(val message: String) : MyLibraryUIState()

    data class Library(
        val items: List<LibraryBookTileModel>,
        val totalBooks: Int,
        val libraryName: String,
        val playingBookId: Int?,
        val isOffline: Boolean
    ) : MyLibraryUIState()
}
