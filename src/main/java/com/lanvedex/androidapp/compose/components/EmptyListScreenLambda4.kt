/*
 * Singleton that accepts a SpotlightItem, ignores it and returns Unit.
 */
package com.lanvedex.androidapp.compose.components

import com.lanvedex.base.model.SpotlightItem

internal object EmptyListScreenLambda4 : (SpotlightItem) -> Unit {
    override fun invoke(it: SpotlightItem) {}
}
