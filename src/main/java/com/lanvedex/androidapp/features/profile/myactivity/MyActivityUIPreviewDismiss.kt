/*
 * Dismiss callback with no arguments whose call has no effect.
 */
package com.lanvedex.androidapp.features.profile.myactivity

private object MyActivityUIPreviewDismiss : () -> Unit {
    override fun invoke() = Unit
}
