/*
 * Renders the screen body for each state: a padded loading screen, a loading dialog during
 * deletion, or the settings screen with its account-deletion dialogs. Two flags owned by the
 * caller chain the deletion flow: the screen's request opens the warning, continuing swaps it for
 * the confirmation, and confirming passes the result to a ConfirmationTextHandler.
 */
package com.lanvedex.androidapp.features.settings.privacy

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.lanvedex.androidapp.compose.components.DialogLoadingABC
import com.lanvedex.androidapp.compose.components.LoadingScreen

@Composable
internal fun DataAndPrivacyScreenContent(
    paddingValues: PaddingValues,
    uiState: State<DataAndPrivacyScreenState>,
    fragment: DataAndPrivacyFragment,
    showWarningDialog: MutableState<Boolean>,
    showDeleteConfirmationDialog: MutableState<Boolean>,
    context: Context,
    viewModel: DataAndPrivacyViewModel
) {
    // Copying uiState.value into a local val gives one snapshot for the whole when. It also lets
    // the Loaded branch smart-cast it, which the loginProvider read below relies on.
    val state = uiState.value

    when (state) {
        DataAndPrivacyScreenState.Loading -> {
            LoadingScreen(
                modifier = Modifier.padding(paddingValues)
            )
        }

        DataAndPrivacyScreenState.ProcessingDeletion -> {
            // The empty onDismiss ignores dismiss requests, so this dialog stays up until the
            // state leaves ProcessingDeletion.
            DialogLoadingABC(
                onDismiss = {}
            )
        }

        is DataAndPrivacyScreenState.Loaded -> {
            Box(
                modifier = Modifier.padding(paddingValues),
                contentAlignment = Alignment.TopStart
            ) {
                if (showWarningDialog.value) {
                    // A remember with no keys keeps one lambda instance across recompositions,
                    // bound to the flag object seen on first composition.
                    val onWarningDismissed = remember { { showWarningDialog.value = false } }
                    // Moves from the warning dialog on to the delete confirmation dialog
                    val onWarningConfirmed = remember {
                        {
                            // Both flags change in one callback, so the next composition shows the
                            // confirmation dialog without the warning.
                            showWarningDialog.value = false
                            showDeleteConfirmationDialog.value = true
                        }
                    }
                    fragment.DeleteAccountWarningDialog(
                        onDismiss = onWarningDismissed,
                        onForgetMe = onWarningConfirmed,
                        onCustomerServiceClick = { fragment.goToCustomerService() },
                    )
                }

                if (showDeleteConfirmationDialog.value) {
                    val loginProvider = state.loginProvider
                    val onDeleteConfirmationDismissed = remember { { showDeleteConfirmationDialog.value = false } }
                    // Handing the handler the confirmation flag, along with the Loaded state,
                    // context and view model, gives it the means to close this dialog itself.
                    fragment.DeleteAccountConfirmationDialog(
                        loginProvider = loginProvider,
                        onDismiss = onDeleteConfirmationDismissed,
                        onSubmit = ConfirmationTextHandler(
                            state,
                            context,
                            fragment,
                            viewModel,
                            showDeleteConfirmationDialog,
                        ),
                    )
                }

                // This callback is the only place that opens the warning dialog, so it is where
                // the deletion flow starts.
                val onShowWarningRequested = remember { { showWarningDialog.value = true } }
                DataAndPrivacyScreen(
                    openPrivacyPolicy = { fragment.openPrivacyPolicy() },
                    gotoCustomerService = { fragment.goToCustomerService() },
                    onForgetMeClick = onShowWarningRequested,
                )
            }
        }
    }
}
