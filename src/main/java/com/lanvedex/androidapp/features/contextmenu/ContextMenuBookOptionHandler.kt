/*
 * Routes each context-menu option chosen for one book to its handler. Play, list creation, details
 * and review go to callbacks the caller supplies. Download, removal from current listens, wishlist
 * changes and follows go to the view model.
 */
package com.lanvedex.androidapp.features.contextmenu

import android.content.Context
import com.lanvedex.base.model.Book
import com.lanvedex.base.utils.getActivity

/**
 * Each instance is fixed to one book, context and menu location, so a menu for another book needs
 * a new instance.
 */
private class ContextMenuBookOptionHandler(
    private val onPlayBook: () -> Unit,
    private val viewModel: ContextMenuBookViewModel,
    private val book: Book,
    private val context: Context,
    private val menuLocation: String,
    private val onAddToBookList: () -> Unit,
    private val onCreateNewBookList: () -> Unit,
    private val onShowBookDetails: () -> Unit,
    private val onShowAddReview: () -> Unit,
) : (ContextMenuOption) -> Unit {
    override fun invoke(option: ContextMenuOption) {
        // Download looks up the activity from context on each tap and passes menuLocation along.
        // Follow takes its type, mode and id from the option itself, not from the book.
        when (option) {
            is ContextMenuOption.Play -> onPlayBook()
            is ContextMenuOption.Download -> viewModel.onDownload(book, context.getActivity(), menuLocation)
            is ContextMenuOption.AddToBookList -> onAddToBookList()
            is ContextMenuOption.MakeNewBookList -> onCreateNewBookList()
            is ContextMenuOption.RemoveFromCurrentListens -> viewModel.onRemoveFromCurrentListens(book)
            is ContextMenuOption.AddToWishlist -> viewModel.onAddToWishlist(book)
            is ContextMenuOption.RemoveFromWishlist -> viewModel.onRemoveFromWishlist(book)
            is ContextMenuOption.BookDetails -> onShowBookDetails()
            is ContextMenuOption.Review -> onShowAddReview()
            is ContextMenuOption.Follow -> viewModel.onFollow(option.followType, option.followMode, option.id)
            // Options added after this copy (VIP, PreOrder, ViewPreOrders, NavigateSignUp) do nothing here.
            else -> {}
        }
    }
}
