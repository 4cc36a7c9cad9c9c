/*
 * Aligns an element's end with the end of titleText. Linking both its top and bottom to
 * narratorStar centres it vertically on that star's row.
 */
package com.lanvedex.androidapp.features.details

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

class RatingsNarratorStarConstraints(
    private val titleText: ConstrainedLayoutReference,
    private val narratorStar: ConstrainedLayoutReference,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        end.linkTo(
            anchor = titleText.end
        )
        top.linkTo(
            anchor = narratorStar.top
        )
        bottom.linkTo(
            anchor = narratorStar.bottom
        )
    }
}
