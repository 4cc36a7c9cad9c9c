/*
 * Copies every typed value into the shared state that the field displays and the submit button
 * reads.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.runtime.MutableState

internal class DeleteAccountConfirmationTextHandler(private val confirmationText: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        confirmationText.value = text
    }
}
