/*
 * Shared function object that takes a SpotlightItem and discards it unused.
 */
package com.lanvedex.androidapp.compose.components

import com.lanvedex.base.model.SpotlightItem

internal object EmptyListScreenLambda5 : (SpotlightItem) -> Unit {
    override fun invoke(it: SpotlightItem) {}
}
