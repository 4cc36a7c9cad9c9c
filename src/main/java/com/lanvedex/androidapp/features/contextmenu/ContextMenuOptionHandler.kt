/*
 * Routes a tapped context menu option to the action it stands for, for one book. Play, book lists,
 * details and review call caller-supplied lambdas, while download, current listens, wishlist and
 * follow changes go to the view model.
 */
package com.lanvedex.androidapp.features.contextmenu

import android.content.Context
import com.lanvedex.base.model.Book
import com.lanvedex.base.utils.getActivity

/**
 * Helper class to handle option clicks and delegate to the appropriate handler.
 */
internal class ContextMenuOptionHandler(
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
        when (option) {
            is ContextMenuOption.Play -> onPlayBook()
            is ContextMenuOption.Download -> {
                // Download needs the hosting Activity, looked up from the context, plus the menu
                // location passed along as given.
                viewModel.onDownload(book, context.getActivity(), menuLocation)
            }
            is ContextMenuOption.AddToBookList -> onAddToBookList()
            is ContextMenuOption.MakeNewBookList -> onCreateNewBookList()
            is ContextMenuOption.RemoveFromCurrentListens -> {
                viewModel.onRemoveFromCurrentListens(book)
            }
            is ContextMenuOption.AddToWishlist -> {
                viewModel.onAddToWishlist(book)
            }
            is ContextMenuOption.RemoveFromWishlist -> {
                viewModel.onRemoveFromWishlist(book)
            }
            is ContextMenuOption.BookDetails -> onShowBookDetails()
            is ContextMenuOption.Review -> onShowAddReview()
            is ContextMenuOption.Follow -> {
                // Follow reads its type, mode and id from the option itself rather than from the
                // book.
                viewModel.onFollow(option.followType, option.followMode, option.id)
            }
            // Options added after this copy (VIP, PreOrder, ViewPreOrders, NavigateSignUp) do nothing here.
            else -> {}
        }
    }
}
