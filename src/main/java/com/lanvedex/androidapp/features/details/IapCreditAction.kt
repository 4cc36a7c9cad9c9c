/*
 * Callable that holds one Book and asks the screen to show the IAP credit pop-up for it.
 */
package com.lanvedex.androidapp.features.details

import androidx.lifecycle.viewModelScope
import com.lanvedex.base.model.Book
import kotlinx.coroutines.launch

internal class IapCreditAction(
    private val viewModel: BookDetailsViewModel,
    private val book: Book,
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            // The whole Book captured at construction travels with the event.
            viewModel.event.send(BookDetailsEvent.ShowIAPCreditPopUp(book))
        }
    }
}
