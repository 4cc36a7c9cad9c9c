/*
 * A no-op customer service callback; invoking it does nothing at all.
 */
package com.lanvedex.androidapp.features.settings.privacy

private object DeleteAccountWarningDialogPreviewOnCustomerServiceClick : () -> Unit {
    override fun invoke() {
    }
}
