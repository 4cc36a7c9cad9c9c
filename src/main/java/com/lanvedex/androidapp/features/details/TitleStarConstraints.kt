/*
 * Constrains a composable so its top and bottom match the titleStar reference and its end sits
 * paddingXSmall before the star's start.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TitleStarConstraints(private val titleStar: ConstrainedLayoutReference, private val paddingXSmall: Dp) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.top.linkTo(titleStar.top)
        scope.bottom.linkTo(titleStar.bottom)
        // The margin sets the gap: with paddingXSmall of 4.dp, this item's end lies 4.dp short of
        // titleStar's start.
        scope.end.linkTo(titleStar.start, paddingXSmall)
    }
}
