/*
 * A no-op forget-me callback; invoking it changes nothing at all.
 */
package com.lanvedex.androidapp.features.settings.privacy

private object DeleteAccountWarningDialogPreviewOnForgetMe : () -> Unit {
    override fun invoke() {
    }
}
