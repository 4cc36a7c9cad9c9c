/*
 * A callback that sends a book-added-to-library event carrying the book's title, then turns off
 * the loading flag in the view model state.
 */
package com.lanvedex.androidapp.features.details

import androidx.lifecycle.viewModelScope
import com.lanvedex.base.model.Book
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class AddToLibraryAction(
    private val viewModel: BookDetailsViewModel,
    private val book: Book
) : () -> Unit {

    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.event.send(BookDetailsEvent.ShowBookAddedToLibrary(book.title))
            // Runs only after send resumes, so the flag clears once the event is accepted.
            viewModel._state.update { it.copy(isLoading = false) }
        }
    }
}
