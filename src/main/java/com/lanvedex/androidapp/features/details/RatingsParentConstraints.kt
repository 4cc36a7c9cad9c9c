/*
 * Pins an element to the top-end corner of the parent ConstraintLayout. It holds no state, so one
 * shared object serves every caller.
 */
package com.lanvedex.androidapp.features.details

import androidx.constraintlayout.compose.ConstrainScope

object RatingsParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrainAs: ConstrainScope) = with(constrainAs) {
        top.linkTo(
            anchor = parent.top
        )
        end.linkTo(
            anchor = parent.end
        )
    }
}
