/*
 * Wraps an edit-image callback as a Function0 that forwards each invoke to it.
 */
package com.lanvedex.androidapp.compose.components

private class ProfileHeaderBlockEditImageAction(
    private val onEditProfileImage: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        onEditProfileImage()
    }
}
