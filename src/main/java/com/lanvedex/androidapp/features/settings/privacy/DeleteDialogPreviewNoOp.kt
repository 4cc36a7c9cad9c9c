/*
 * Does nothing when called, so a preview can pass a callback without side effects.
 */
package com.lanvedex.androidapp.features.settings.privacy

/** No-op callback used by the delete account confirmation dialog preview. */
internal object DeleteDialogPreviewNoOp : () -> Unit {
    override fun invoke() = Unit
}
