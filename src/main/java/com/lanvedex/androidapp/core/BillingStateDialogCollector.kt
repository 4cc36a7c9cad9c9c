/*
 * Reacts to one billing UI state by dismissing any progress dialog and, on success or failure,
 * showing a result dialog and then ending the collection. The success message is chosen from the
 * activity's free-trial, member-tier and flavor settings. After either outcome the owning scope is
 * cancelled and the activity's billingStateJob is cleared, so no further states are handled. Any
 * other state only dismisses the progress dialog.
 */
package com.lanvedex.androidapp.core

import androidx.appcompat.app.AlertDialog
import com.lanvedex.androidapp.app.R
import com.lanvedex.base.dialog.ImprovedStyleDialog
import com.lanvedex.base.model.MemberTier
import com.lanvedex.iap.BillingUIState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class BillingStateDialogCollector(
    private val progressDialog: AlertDialog?,
    private val activity: MainActivity,
    private val state: BillingUIState,
    private val scope: CoroutineScope,
) {
    operator fun invoke() {

        progressDialog?.dismiss()

        // The free-trial message is checked first, then the Plus tier, then the general message,
        // so a Plus member in a free trial still gets the free-trial text.
        val message = if (activity.shouldShowFreeTrial()) {
            activity.getString(
                R.string.purchase_success_dialog_message_ft,
                activity.freeTrialDayCount,
                activity.bookHelper.getAudiobooksCount()
            )
        } else if (activity.accountHelper.memberTier == MemberTier.Plus) {
            activity.getString(R.string.purchase_success_dialog_message_plus)
        } else {
            // In the audio-libros flavor the book count is dropped, and an empty string is passed
            // to the format in its place.
            val bookCount = if (activity.flavorConfig.isAudioLibros) {
                null
            } else {
                activity.bookHelper.getAudiobooksCount()
            }
            activity.getString(R.string.purchase_success_dialog_message, bookCount ?: "")
        }

        if (state is BillingUIState.Success) {
            ImprovedStyleDialog.createMultipleChoiceDialog(
                activity,
                activity.getString(R.string.purchase_success_dialog_title),
                message,
                arrayOf(
                    activity.getString(R.string.purchase_success_dialog_explore)),
                0,
                false
            ) { text, which, other ->
                PurchaseSuccessDialogCallback(activity)(text, which, other)
            }

            // Cancelling the scope stops the collection that invoked this, and clearing
            // billingStateJob lets a later purchase start a fresh job.
            scope.cancel()
            activity.billingStateJob = null
        } else if (state is BillingUIState.Failure) {
            // Show error
            ImprovedStyleDialog.createMultipleChoiceDialog(
                activity,
                activity.getString(R.string.error),
                activity.getString(R.string.error_something_went_wrong),
                arrayOf(
                    activity.getString(R.string.ok)
                ),
                0,
                false
            ) { text, which, other ->
                PurchaseFailureDialogCallback(activity)(text, which, other)
            }

            scope.cancel()
            activity.billingStateJob = null
        }
    }
}
