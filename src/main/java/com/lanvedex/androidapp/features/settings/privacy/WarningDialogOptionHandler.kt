/*
 * Sends option 0 to forget me, 1 to customer service, and any other index, including negative
 * ones, to dismiss.
 */
package com.lanvedex.androidapp.features.settings.privacy

/** Routes the selected warning dialog option to its callback. */
internal class WarningDialogOptionHandler(
    private val onForgetMe: () -> Unit,
    private val onCustomerServiceClick: () -> Unit,
    private val onDismiss: () -> Unit
) : (Int) -> Unit {
    override fun invoke(option: Int) {
        when (option) {
            0 -> onForgetMe()
            1 -> onCustomerServiceClick()
            else -> onDismiss()
        }
    }
}
