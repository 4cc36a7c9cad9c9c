/*
 * Handler that only closes the search bar, by setting the shared active flag to false.
 */
package com.lanvedex.androidapp.features.search

import androidx.compose.runtime.MutableState

internal class SearchActiveClearAction(private val active: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        active.value = false
    }

}
