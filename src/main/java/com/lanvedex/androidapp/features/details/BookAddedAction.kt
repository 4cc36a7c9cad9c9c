/*
 * Callable run once a book is added: it announces the captured book's title to the screen, then
 * resets the redeeming and adding flags in the view model's shared state.
 */
package com.lanvedex.androidapp.features.details

import androidx.lifecycle.viewModelScope
import com.lanvedex.base.model.Book
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class BookAddedAction(
    private val viewModel: BookDetailsViewModel,
    private val book: Book,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            val msg = book.title

            // The event is sent before the flags clear, so the message is queued first.
            viewModel.event.send(BookDetailsEvent.ShowBookAddedToLibrary(msg))
            // Clears the two redeem-related flags (12th and 13th state fields) once the book is added
            viewModel._state.update { s -> s.copy(isRedeeming = false, isAddingToLibrary = false) }
        }
    }
}
