/*
 * A no-op dismiss callback; invoking it has no effect at all.
 */
package com.lanvedex.androidapp.features.settings.privacy

private object DeleteAccountConfirmationDialogPreviewOnDismiss : () -> Unit {
    override fun invoke() {
    }
}
