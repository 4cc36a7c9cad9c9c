/*
 * Wraps a clear-image callback as a Function0 that forwards each invoke to it.
 */
package com.lanvedex.androidapp.compose.components

private class ProfileHeaderBlockClearImageAction(
    private val onClearProfileImage: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onClearProfileImage()
    }
}
