/*
 * Runs the pre-order flow for a book inside the single ComposeView dialog slot that the hosting
 * activity exposes. invoke clears that slot, asks the customer repository whether the book can be
 * redeemed, and builds a dialog from the answer. Pressing confirm either pre-orders at once or
 * first buys one credit, through in-app billing or through the credit purchase repository.
 * preOrderBook sends the pre-order, marks the book and shows a success dialog. Every step writes
 * into the same dialogView, so each setContent replaces the previous dialog, and empty content
 * closes it.
 */
package com.lanvedex.androidapp.usecase

import android.app.Activity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import com.lanvedex.androidapp.app.R
import com.lanvedex.androidapp.compose.components.DialogABC
import com.lanvedex.androidapp.compose.theme.AudiobooksAppTheme
import com.lanvedex.androidapp.interfaces.BillingListener
import com.lanvedex.androidapp.repository.InstaCreditPurchaseRepository
import com.lanvedex.base.interfaces.MainActivityListener
import com.lanvedex.base.model.Book
import com.lanvedex.base.preferences.PreferencesManager
import com.lanvedex.base.repository.CustomerRepository
import com.lanvedex.iap.BillingUIState
import com.lanvedex.iap.CreditConsumable
import javax.inject.Inject
import kotlin.collections.listOfNotNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PreOrderBookUseCase
    @Inject
    constructor(
        private val customerRepository: CustomerRepository,
        private val preferencesManager: PreferencesManager,
        private val instaCreditPurchaseRepository: InstaCreditPurchaseRepository,
    ) {
        // Button clicks and billing callbacks arrive outside any coroutine, so they launch here on
        // the main dispatcher; the SupervisorJob keeps one failed launch from cancelling the
        // others.
        private val coroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

        // Returns once the first dialog is shown; all later steps run in coroutines launched from
        // the button handler.
        suspend operator fun invoke(
            book: Book,
            activity: Activity?,
            intent: String?,
            onPreOrderSuccess: () -> Unit,
        ) {
            // A missing preference counts as false, and the value is passed on to
            // checkRedeemState.
            val isInstaCreditEnabled = preferencesManager.getBooleanPreference("instacredit_enabled") ?: false

            // If activity is null, is not a MainActivityListener, or has no dialogView, this
            // returns with nothing shown and no repository call made.
            val listener = activity as? MainActivityListener ?: return
            val dialogView = listener.dialogView ?: return

            // The loading state is just an empty dialog, which stays visible while the redeem
            // check runs.
            showLoadingDialog(dialogView)

            // The Result is read twice below: success with a non-null value builds the dialog, and
            // failure shows the error, so exactly one of them acts. A success holding null leaves
            // the dialog empty.
            val checkResponse = customerRepository.checkRedeemState(book.id, isInstaCreditEnabled, intent, false)
            if (checkResponse.isSuccess) {
                checkResponse.getOrNull()?.let { response ->
                    withContext(Dispatchers.Main) {
                        dialogView.setContent {
                            AudiobooksAppTheme {
                                // The confirm button is only offered when it has a label
                                val buttons = listOfNotNull(
                                    response.takeIf { !it.confirmLabel.isNullOrBlank() }?.confirmLabel,
                                    response.cancelLabel,
                                )

                                // Button indices follow the list above. With a confirm label,
                                // index 0 is confirm and index 1 is cancel. With a blank confirm
                                // label, the list holds only cancelLabel, so index 0 is cancel,
                                // and the blank check at index 0 turns that click into a close.
                                DialogABC(
                                    onDismiss = { dialogView.setContent { } },
                                    title = response.claimLabel,
                                    message = response.claimMessage,
                                    buttonTextList = buttons,
                                    onButtonClick = { index ->
                                        coroutineScope.launch {
                                            // Any index other than 0 closes the dialog.
                                            when (index) {
                                                0 -> {
                                                    if (!response.confirmLabel.isNullOrBlank()) {
                                                        // needsTopUp is nullable, so null is handled like
                                                        // false and goes straight to the pre-order.
                                                        if (response.needsTopUp == true) {
                                                            showLoadingDialog(dialogView)

                                                            // Billing is used only when the response is marked
                                                            // IAP and has a non-empty endPoint. Otherwise a
                                                            // single credit is bought through the repository.
                                                            if (response.isIAP == true && !response.endPoint.isNullOrEmpty()) {
                                                                (activity as? BillingListener)?.handleConsumablePurchase(CreditConsumable.SingleCredit.id, true) { billingUIState ->
                                                                    when (billingUIState) {
                                                                        is BillingUIState.Failure -> showErrorDialog(
                                                                            dialogView,
                                                                            billingUIState.message,
                                                                        )

                                                                        is BillingUIState.Success -> {
                                                                            // preOrderBook reads its listener and dialogView
                                                                            // from activity again, so it runs its own null
                                                                            // checks before doing anything.
                                                                            coroutineScope.launch {
                                                                                preOrderBook(book, activity, onPreOrderSuccess)
                                                                            }
                                                                        }
                                                                        else -> {
                                                                            // Any billing state other than Failure or Success
                                                                            // closes the dialog.
                                                                            dialogView.setContent { }
                                                                        }
                                                                    }
                                                                }
                                                            } else {
                                                                // The count is fixed at one credit, and the
                                                                // transaction value itself is not read.
                                                                val buyCreditsResponse =
                                                                    instaCreditPurchaseRepository.buyCredits(1)
                                                                if (buyCreditsResponse.isSuccess) {
                                                                    // The pre-order runs only when the purchase
                                                                    // succeeded with a non-null value.
                                                                    buyCreditsResponse.getOrNull()?.let { transactionResponse ->
                                                                        preOrderBook(
                                                                            book,
                                                                            activity,
                                                                            onPreOrderSuccess,
                                                                        )
                                                                    }
                                                                }
                                                                // exceptionOrNull is non-null only on failure, so
                                                                // this does not overlap with the success branch
                                                                // above.
                                                                buyCreditsResponse.exceptionOrNull()?.let {
                                                                    showErrorDialog(dialogView, it.message)
                                                                }
                                                            }
                                                        } else {
                                                            // No top-up is needed, so the pre-order is sent
                                                            // right away.
                                                            preOrderBook(book, activity, onPreOrderSuccess)
                                                        }
                                                    } else {
                                                        // This is reached when the confirm label is blank,
                                                        // meaning index 0 was actually the cancel button, so
                                                        // it only closes.
                                                        dialogView.setContent { }
                                                    }
                                                }
                                                else -> {
                                                    dialogView.setContent { }
                                                }
                                            }
                                        }
                                    },
                                )
                            }
                        }
                    }
                }
            }
            // A failed redeem check skips the dialog above and shows the error message instead.
            checkResponse.exceptionOrNull()?.let { error ->
                showErrorDialog(dialogView, error.message)
            }
        }

        // This is not a suspend function; it launches its own coroutine, so the billing callback
        // and button handlers can call it directly.
        private fun preOrderBook(
            book: Book,
            activity: Activity?,
            onPreOrderSuccess: () -> Unit,
        ) {
            val listener = activity as? MainActivityListener ?: return
            val dialogView = listener.dialogView ?: return

            // Clears any previous dialog while the pre-order request is in flight.
            showLoadingDialog(dialogView)

            coroutineScope.launch {
                val response = customerRepository.preOrderBook(book.id)
                // Success with a null value does nothing, which leaves the loading dialog empty.
                response.getOrNull()?.let {
                    // Mutates the Book instance the caller passed in, so other holders of that
                    // object see the new state.
                    book.updateIsPreOrdered()
                    dialogView.setContent {
                        AudiobooksAppTheme {
                            // The success message is formatted with the book's
                            // publicationDateLong.
                            DialogABC(
                                onDismiss = { dialogView.setContent { } },
                                title = stringResource(R.string.pre_order_success_title),
                                message =
                                    stringResource(
                                        R.string.pre_order_success_message,
                                        book.publicationDateLong,
                                    ),
                                buttonTextList = listOf(stringResource(R.string.ok)),
                                onButtonClick = {
                                    dialogView.setContent { }
                                },
                            )
                        }
                    }
                    (activity as? MainActivityListener)?.updatePurchasedState()
                    // Runs after the success dialog is set and the activity's purchased state is
                    // refreshed.
                    onPreOrderSuccess()
                }
                // A failed pre-order replaces the loading state with the error dialog.
                response.exceptionOrNull()?.let {
                    showErrorDialog(dialogView, it.message)
                }
            }
        }

        // Empty content is both the loading state and the closed state for the dialog slot.
        private fun showLoadingDialog(dialogView: ComposeView) {
            dialogView.setContent {}
        }

        private fun showErrorDialog(
            dialogView: ComposeView,
            errorMessage: String?,
        ) {
            // Both dismissing and pressing OK clear the slot, which closes the error dialog.
            dialogView.setContent {
                AudiobooksAppTheme {
                    DialogABC(
                        onDismiss = { dialogView.setContent { } },
                        title = stringResource(R.string.error),
                        message =
                            when {
                                // A null or blank message falls back to the generic error string,
                                // so the dialog never shows an empty message.
                                errorMessage.isNullOrBlank() -> stringResource(R.string.error_something_went_wrong)
                                else -> errorMessage
                            },
                        buttonTextList = listOf(stringResource(R.string.ok)),
                        onButtonClick = {
                            dialogView.setContent { }
                        },
                    )
                }
            }
        }
    }
