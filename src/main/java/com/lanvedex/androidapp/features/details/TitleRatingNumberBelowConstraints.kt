/*
 * Places a composable below titleRatingNumber, start-aligned with it, with a paddingRegular gap
 * between that reference's bottom and this item's top.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TitleRatingNumberBelowConstraints(private val titleRatingNumber: ConstrainedLayoutReference, private val paddingRegular: Dp) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.start.linkTo(titleRatingNumber.start)
        // Only start and top are set, so this item's end and bottom edges stay unconstrained.
        scope.top.linkTo(titleRatingNumber.bottom, paddingRegular)
    }
}
