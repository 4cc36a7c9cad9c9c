/*
 * Maps a chosen dialog option to submit or dismiss, reading the shared confirmation text state.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.runtime.MutableState

/** Handles the confirmation dialog options: the first option submits the typed text, any other dismisses. */
internal class ConfirmationSubmitHandler(
    private val onSubmit: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val confirmationText: MutableState<String>
) : (Int) -> Unit {
    override fun invoke(option: Int) {
        // Only option 0 submits; any other index, including negative ones, dismisses.
        if (option == 0) onSubmit(confirmationText.value) else onDismiss()
    }
}
