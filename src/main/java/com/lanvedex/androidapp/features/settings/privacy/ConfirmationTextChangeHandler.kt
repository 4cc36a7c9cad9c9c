/*
 * Writes every edit into the shared confirmation state, which the field shows back and the submit
 * handler later sends.
 */
package com.lanvedex.androidapp.features.settings.privacy

import androidx.compose.runtime.MutableState

/** Stores the latest value typed into the confirmation text field. */
internal class ConfirmationTextChangeHandler(
    private val confirmationText: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        confirmationText.value = value
    }
}
