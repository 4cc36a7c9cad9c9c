/*
 * Passes context-menu events on to BookDetailsViewModel, adding the book it was built with so
 * wishlist and follow updates apply to that book. Book removal does nothing here.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.interfaces.ContextMenuClosedInterface
import com.lanvedex.base.model.Book

class BookDetailsContextMenuListener(
    private val viewModel: BookDetailsViewModel,
    private val book: Book,
) : ContextMenuClosedInterface {
    override fun onDownloadStateUpdated() {
        viewModel.onUpdateDownloadState()
    }

    override fun onWishListStateUpdated(isAdding: Boolean) {
        viewModel.onUpdateWishlistState(book.id, isAdding)
    }

    override fun onFollowCallComplete() {
        viewModel.onUpdateFollowState(book)
    }

    override fun onRemoveBook() { }
}
