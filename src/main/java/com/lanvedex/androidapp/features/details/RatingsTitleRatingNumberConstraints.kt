/*
 * Places an element just before titleRatingNumber on the same row. Its end sits paddingXSmall from
 * that reference's start, and linking top and bottom to the reference centres it vertically
 * against it.
 */
package com.lanvedex.androidapp.features.details

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp

class RatingsTitleRatingNumberConstraints(
    private val titleRatingNumber: ConstrainedLayoutReference,
    private val paddingXSmall: Dp
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        top.linkTo(
            anchor = titleRatingNumber.top
        )
        bottom.linkTo(
            anchor = titleRatingNumber.bottom
        )
        end.linkTo(
            anchor = titleRatingNumber.start,
            margin = paddingXSmall
        )
    }
}
