/*
 * Aligns an element's end with the end of titleStar. Linking both top and bottom to
 * narratorRatingNumber centres it vertically on that reference, so it lines up with the title
 * star's column.
 */
package com.lanvedex.androidapp.features.details

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class RatingsNarratorRatingNumberConstraints(
    private val titleStar: ConstrainedLayoutReference,
    private val narratorRatingNumber: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        end.linkTo(
            anchor = titleStar.end,
        )
        top.linkTo(
            anchor = narratorRatingNumber.top,
        )
        bottom.linkTo(
            anchor = narratorRatingNumber.bottom,
        )
    }
}
