/*
 * Lines a composable up vertically with titleRatingNumber and places its end paddingXSmall ahead
 * of that reference's start, so it sits beside the number.
 */
package com.lanvedex.androidapp.features.details

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

internal class TitleRatingNumberConstraints(private val titleRatingNumber: ConstrainedLayoutReference, private val paddingXSmall: Dp) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        // Linking both top and bottom to the same reference centers this item on it when the
        // heights differ.
        scope.top.linkTo(titleRatingNumber.top)
        scope.bottom.linkTo(titleRatingNumber.bottom)
        scope.end.linkTo(titleRatingNumber.start, paddingXSmall)
    }
}
