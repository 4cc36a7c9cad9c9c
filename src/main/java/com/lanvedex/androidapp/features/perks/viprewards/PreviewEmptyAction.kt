/*
 * Does nothing when invoked; a private no-op for preview callbacks.
 */
package com.lanvedex.androidapp.features.perks.viprewards

private object PreviewEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
