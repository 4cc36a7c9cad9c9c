/*
 * Constrains an element in a ConstraintLayout so its start lines up with the start of
 * titleRatingNumber. It sits paddingRegular below that reference, which stacks it under the title
 * rating number.
 */
package com.lanvedex.androidapp.features.details

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.compose.ui.unit.Dp

class RatingsNarratorLabelConstraints(
    private val titleRatingNumber: ConstrainedLayoutReference,
    private val paddingRegular: Dp,
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        start.linkTo(
            anchor = titleRatingNumber.start,
        )
        top.linkTo(
            anchor = titleRatingNumber.bottom,
            margin = paddingRegular
        )
    }
}
