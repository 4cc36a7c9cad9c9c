/*
 * Aligns a composable's end with titleText's end and centers it vertically on narratorStar, so it
 * lines up in the title's column on the narrator row.
 */
package com.lanvedex.androidapp.features.details

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class NarratorStarConstraints(private val titleText: ConstrainedLayoutReference, private val narratorStar: ConstrainedLayoutReference) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        scope.end.linkTo(titleText.end)
        // Both vertical links are needed for centering; with only one, the item would sit flush
        // with that edge.
        scope.top.linkTo(narratorStar.top)
        scope.bottom.linkTo(narratorStar.bottom)
    }
}
