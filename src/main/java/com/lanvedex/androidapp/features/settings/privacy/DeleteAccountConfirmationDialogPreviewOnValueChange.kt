/*
 * A no-op value-change callback that ignores the text it receives.
 */
package com.lanvedex.androidapp.features.settings.privacy

private object DeleteAccountConfirmationDialogPreviewOnValueChange : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
