/*
 * Sends the entered email with the bound book's id to onNotifyComingSoon; the email is passed on
 * as typed.
 */
package com.lanvedex.androidapp.features.details

import com.lanvedex.base.model.Book

private class NotifyComingSoonAction(
    private val callbacks: BookDetailsUICallbacks,
    private val selectedBook: Book
) : (String) -> Unit {
    public override fun invoke(email: String) {
        callbacks.onNotifyComingSoon.invoke(selectedBook.id, email)
    }
}
