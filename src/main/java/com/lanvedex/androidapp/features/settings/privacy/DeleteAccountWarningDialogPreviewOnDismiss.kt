/*
 * A no-op dismiss callback for the warning dialog; invoking it does nothing.
 */
package com.lanvedex.androidapp.features.settings.privacy

private object DeleteAccountWarningDialogPreviewOnDismiss : () -> Unit {
    override fun invoke() {
    }
}
