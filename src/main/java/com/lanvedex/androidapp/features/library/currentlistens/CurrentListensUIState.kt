package com.lanvedex.androidapp.features.library.currentlistens

import com.lanvedex.androidapp.features.library.LibraryBookTileModel
import com.lanvedex.base.model.SpotlightItem

/**
 * States of the current listens shelf; a `when` over them must cover every subtype.
 */
sealed class CurrentListensUIState {
    data object Loading : CurrentListensUIState()
    data object NetworkError : CurrentListensUIState()

    data class Empty(
        val isFreeAccount: Boolean,
        val audiobooksCount: String,
        val spotlightContent: List<SpotlightItem>,
        val isInAppPurchasesAvailable: Boolean,
        val isAudioLibros: Boolean
    ) : CurrentListensUIState()

    data class Error(val message: String) : CurrentListensUIState()

    /**
     * playingBookId is the book whose tile shows as playing, or null when nothing plays.
     */
    data class Success(
        val items: List<LibraryBookTileModel>,
        val downloadProgress: Int = 0,
        val playingBookId: Int? = null,
        val isOffline: Boolean = false
    ) : CurrentListensUIState()
}
