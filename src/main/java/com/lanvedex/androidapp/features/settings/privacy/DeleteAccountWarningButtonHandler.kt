/*
 * Maps warning dialog buttons: 0 triggers forget-me, 1 opens customer service, and any other
 * index, even a negative one, dismisses.
 */
package com.lanvedex.androidapp.features.settings.privacy

internal class DeleteAccountWarningButtonHandler(
    private val onForgetMe: () -> Unit,
    private val onCustomerServiceClick: () -> Unit,
    private val onDismiss: () -> Unit,
) : (Int) -> Unit {
    override fun invoke(buttonIndex: Int) {
        when (buttonIndex) {
            0 -> onForgetMe()
            1 -> onCustomerServiceClick()
            else -> onDismiss()
        }
    }
}
