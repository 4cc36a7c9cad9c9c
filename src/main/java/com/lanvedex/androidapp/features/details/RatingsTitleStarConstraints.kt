/*
 * Places an element just before titleStar, with its end paddingXSmall from the star's start.
 * Linking top and bottom to titleStar centres the element vertically on the star's row.
 */
package com.lanvedex.androidapp.features.details

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp

class RatingsTitleStarConstraints(
    private val titleStar: ConstrainedLayoutReference,
    private val paddingXSmall: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        top.linkTo(
            anchor = titleStar.top
        )
        bottom.linkTo(
            anchor = titleStar.bottom
        )
        end.linkTo(
            anchor = titleStar.start,
            margin = paddingXSmall
        )
    }
}
