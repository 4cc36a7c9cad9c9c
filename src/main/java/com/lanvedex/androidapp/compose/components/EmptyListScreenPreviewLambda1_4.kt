package com.lanvedex.androidapp.compose.components

import com.lanvedex.base.model.SpotlightItem

/**
 * Stateless singleton that receives a SpotlightItem and never reads it.
 */
internal object EmptyListScreenPreviewLambda1_4 : (SpotlightItem) -> Unit {
    override fun invoke(it: SpotlightItem) {}
}
