/*
 * Wraps the screen body in a Material 3 Scaffold with a snackbar host and passes every state and
 * callback straight through to DataAndPrivacyScreenContent unchanged.
 */
package com.lanvedex.androidapp.features.settings.privacy

import android.content.Context
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

@Composable
internal fun DataAndPrivacyScaffoldContent(
    snackBarHostState: SnackbarHostState,
    uiState: State<DataAndPrivacyScreenState>,
    fragment: DataAndPrivacyFragment,
    showWarningDialog: MutableState<Boolean>,
    showDeleteConfirmationDialog: MutableState<Boolean>,
    context: Context,
    viewModel: DataAndPrivacyViewModel
) {
    // The Scaffold supplies insets as paddingValues, and the content applies them to each state's
    // root. The snackbar host shows whatever messages are posted to snackBarHostState.
    Scaffold(
        snackbarHost = {
            SnackbarHost(snackBarHostState)
        },
        content = { paddingValues ->
            DataAndPrivacyScreenContent(
                paddingValues = paddingValues,
                uiState = uiState,
                fragment = fragment,
                showWarningDialog = showWarningDialog,
                showDeleteConfirmationDialog = showDeleteConfirmationDialog,
                context = context,
                viewModel = viewModel
            )
        }
    )
}
