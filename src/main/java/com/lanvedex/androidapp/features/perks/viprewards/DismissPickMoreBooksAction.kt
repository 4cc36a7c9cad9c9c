/*
 * Hides the pick-more-books dialog by setting its shared Compose flag to false.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.runtime.MutableState

internal class DismissPickMoreBooksAction(
    private val showPickMoreBooksDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showPickMoreBooksDialog.value = false
    }
}
