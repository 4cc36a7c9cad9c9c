/*
 * A callback that launches a coroutine in the view model's scope to send an IAP credit pop-up
 * event carrying the book it was constructed with.
 */
package com.lanvedex.androidapp.features.details

import androidx.lifecycle.viewModelScope
import com.lanvedex.base.model.Book
import kotlinx.coroutines.launch

class ShowIapCreditPopUpAction(
    private val viewModel: BookDetailsViewModel,
    private val book: Book
) : () -> Unit {

    override fun invoke() {
        viewModel.viewModelScope.launch {
            viewModel.event.send(BookDetailsEvent.ShowIAPCreditPopUp(book))
        }
    }
}
