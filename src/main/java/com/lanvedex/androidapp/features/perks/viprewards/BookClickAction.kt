/*
 * Adapts a book tap into a view model call, tagging it with the menu location fixed at
 * construction.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import com.lanvedex.base.model.Book

internal class BookClickAction(
    private val viewModel: VipRewardsViewModel,
    private val menuLocation: String,
) : (Book) -> Unit {
    override fun invoke(book: Book) {
        viewModel.onBookClick(bookId = book.id, menuLocation = menuLocation)
    }
}
