/*
 * Turns a view model bound at construction into a plain (Book) -> Unit value, so a caller that
 * only knows about functions can forward each book click to onBookClick.
 */
package com.lanvedex.androidapp.features.home.booklists.details

import com.lanvedex.base.model.Book
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and the signature string tell reflection what the target takes; they must stay in step
 * with onBookClick's real parameter and return type.
 */
internal class OnBookClickReference(
    viewModel: UserBookListDetailsViewModel
) : FunctionReferenceImpl(
    1,
    viewModel,
    UserBookListDetailsViewModel::class.java,
    UserBookListDetailsViewModel::onBookClick.name,
    "onBookClick(Lcom/lanvedex/base/model/Book;)V",
    0,
), (Book) -> Unit {

    /**
     * The receiver is the view model given to the constructor, so this cast succeeds.
     */
    override fun invoke(book: Book) {
        (receiver as UserBookListDetailsViewModel).onBookClick(book)
    }
}
