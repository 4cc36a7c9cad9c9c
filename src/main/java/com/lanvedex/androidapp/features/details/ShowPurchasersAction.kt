/*
 * Binds a book to onShowPurchasers so the call site can fire it as a no-argument function.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class ShowPurchasersAction(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book
) : () -> Unit {
    public override fun invoke() {
        callbacks.onShowPurchasers.invoke(selectedBook)
    }
}
