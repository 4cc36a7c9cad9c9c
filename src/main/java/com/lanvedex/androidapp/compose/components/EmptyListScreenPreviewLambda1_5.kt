package com.lanvedex.androidapp.compose.components

import com.lanvedex.base.model.SpotlightItem

/**
 * Shared function object taking a SpotlightItem; invoking it does nothing.
 */
internal object EmptyListScreenPreviewLambda1_5 : (SpotlightItem) -> Unit {
    override fun invoke(it: SpotlightItem) {}
}
