/*
 * Routes a confirmation dialog button press: index 0 submits the text currently held in the shared
 * state, and any other index dismisses.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.runtime.MutableState

internal class DeleteAccountConfirmationButtonHandler(
    private val onSubmit: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val confirmationText: MutableState<String>,
) : (Int) -> Unit {
    override fun invoke(buttonIndex: Int) {
        if (buttonIndex == 0) {
            onSubmit(confirmationText.value)
        } else {
            onDismiss()
        }
    }
}
