/*
 * Follows the billing state flow for a single book purchase. Loading shows the progress dialog.
 * Success adds the book to the user's books, shows a toast, starts playback and reports true.
 * Failure shows an error alert and reports false. Both end states mark the view model's consumable
 * event as handled and cancel the scope, so nothing is handled after the first outcome.
 */
package com.lanvedex.androidapp.core

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.model.Book
import com.lanvedex.iap.BillingUIState
import com.lanvedex.mediaplayer.utils.MediaPlayerController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector

class IapBookPurchaseCollector(
    private val progressDialog: AlertDialog,
    private val activity: MainActivity,
    private val book: Book,
    private val success: (Boolean) -> Unit,
    private val scope: CoroutineScope,
) : FlowCollector<BillingUIState> {
    override suspend fun emit(value: BillingUIState) {
        if (value is BillingUIState.Loading) {
            progressDialog.show()
        } else if (value is BillingUIState.Success) {
            progressDialog.dismiss()
            activity.yourBookHelper.addBook(book)

            Toast.makeText(
                activity,
                activity.getString(R.string.book_added_part_1) + book.mainTitle + activity.getString(R.string.book_added_part_2),
                Toast.LENGTH_LONG
            ).show()

            MediaPlayerController.getInstance().playBook(book)
            activity.mainViewModel.consumableEventHandled()
            success(true)
            // success is invoked before the scope is cancelled, so the caller gets the result
            // before this collection ends.
            scope.cancel()
        } else if (value is BillingUIState.Failure) {
            progressDialog.dismiss()

            ImprovedStyleDialog.createAlertDialog(
                activity,
                activity.getString(R.string.error_something_went_wrong),
                activity.getString(R.string.error_please_try_again)
            )
            activity.mainViewModel.consumableEventHandled()
            success(false)
            scope.cancel()
        }
    }
}
