/*
 * Wraps a MutableIntState as an (Int) -> Unit callback, so invoking it with an id stores that id
 * in the state.
 */
package com.lanvedex.androidapp.features.browse.recommendations

import androidx.compose.runtime.MutableIntState

internal class ExpandedBookIdSetter(
    private val expandedBookId: MutableIntState
) : (Int) -> Unit {
    override fun invoke(id: Int) {
        expandedBookId.intValue = id
    }
}
