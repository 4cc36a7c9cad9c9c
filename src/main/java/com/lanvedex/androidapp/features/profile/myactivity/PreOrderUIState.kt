/*
 * Pre-order section state: the book tiles plus a loading flag.
 */
package com.lanvedex.androidapp.features.profile.myactivity

import com.lanvedex.base.model.ui.BookTileUIModel

data class PreOrderUIState(
    val books: List<BookTileUIModel>,
    val isLoading: Boolean,
)
