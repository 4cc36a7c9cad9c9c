/*
 * Forwards context-menu updates to BookDetailsViewModel, adding the book, or only its id, fixed at
 * construction wherever a view model call needs it.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.interfaces.ContextMenuClosedInterface
import com.lanvedex.base.model.Book

class BookDetailsScreenContextMenuListener internal constructor(
    private val viewModel: BookDetailsViewModel,
    private val book: Book
) : ContextMenuClosedInterface {

    override fun onDownloadStateUpdated() {
        viewModel.onUpdateDownloadState()
    }

    override fun onFollowCallComplete() {
        // The whole captured book goes to the view model here, while the wishlist update below
        // takes only its id.
        viewModel.onUpdateFollowState(book)
    }

    override fun onWishListStateUpdated(isAdding: Boolean) {
        viewModel.onUpdateWishlistState(book.id, isAdding)
    }

    override fun onRemoveBook() {
    }

    override fun onVipStateUpdated() {
        viewModel.onVipStateUpdated()
    }
}
