/*
 * Does nothing when called, so the warning dialog preview triggers no action.
 */
package com.lanvedex.androidapp.features.settings.privacy

/** No-op callback used by the delete account warning dialog preview. */
internal object WarningDialogPreviewNoOp : () -> Unit {
    override fun invoke() = Unit
}
