/*
 * Accepts any text and discards it, so the preview's text callback changes nothing.
 */
package com.lanvedex.androidapp.features.settings.privacy

/** Text callback that ignores its input, used by the delete account confirmation dialog preview. */
internal object DeletePreviewIgnoreText : (String) -> Unit {
    override fun invoke(value: String) {}
}
