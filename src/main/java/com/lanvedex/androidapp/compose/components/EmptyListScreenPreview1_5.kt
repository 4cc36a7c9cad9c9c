/*
 * Singleton function object that takes a SpotlightItem, ignores it and changes nothing.
 */
package com.lanvedex.androidapp.compose.components

import com.lanvedex.base.model.SpotlightItem

internal object EmptyListScreenPreview1_5: (SpotlightItem) -> Unit {
    // No-op preview callback
    override fun invoke(it: SpotlightItem) {
    }
}
