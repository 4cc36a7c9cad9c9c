/*
 * Aligns a composable's end with titleStar's end and centers it vertically on
 * narratorRatingNumber, so narrator-row items line up under the title star.
 */
package com.lanvedex.androidapp.features.details

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class NarratorRatingNumberConstraints(private val titleStar: ConstrainedLayoutReference, private val narratorRatingNumber: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // The horizontal anchor is titleStar, while the vertical anchor is a separate reference on
        // another row.
        scope.end.linkTo(titleStar.end)
        scope.top.linkTo(narratorRatingNumber.top)
        scope.bottom.linkTo(narratorRatingNumber.bottom)
    }
}
