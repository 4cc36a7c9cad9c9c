/*
 * Same dismissal as the no-argument variant, but fits an (Int) -> Unit slot; the index is ignored.
 */
package com.lanvedex.androidapp.features.perks.viprewards

import androidx.compose.runtime.MutableState

internal class DismissPickMoreBooksIndexAction(
    private val showPickMoreBooksDialog: MutableState<Boolean>,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        showPickMoreBooksDialog.value = false
    }
}
